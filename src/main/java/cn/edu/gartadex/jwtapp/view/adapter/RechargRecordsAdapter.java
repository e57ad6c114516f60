/*
 * Shows recharge order records in a list, one row per OrderListsBean. getView reuses a row and its
 * ViewHolder tag when one is offered. It then writes the card number, the pay time, the amount
 * converted by amt_div, and labels for channel and state chosen by getRecharChannel and
 * getRechargSatae. Counts and rows come from the list field; ArrayAdapter's own storage gets the
 * same list at construction but is not touched by setData.
 */
package cn.edu.gartadex.jwtapp.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.nfc.bean.OrderListsBean;

import java.math.BigDecimal;
import java.util.List;

public class RechargRecordsAdapter extends ArrayAdapter<OrderListsBean> {
    private Context mContext;
    private List<OrderListsBean> list;

    public RechargRecordsAdapter(Context mContext, List<OrderListsBean> lstLists) {
        // Resource id 0 is passed because getView inflates its own layout and never uses the
        // ArrayAdapter default.
        super(mContext, 0, lstLists);
        this.mContext = mContext;
        list = lstLists;
    }

    /**
     * Replaces only this class's list; getCount and getView read it, while inherited methods such
     * as getItem still use the list from the constructor.
     */
    public void setData(List<OrderListsBean> lstLists) {
        list = lstLists;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OrderListsBean orderListsBean = list.get(position);


        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cst_recharge_records, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.rechargeRecordCardNo.setText(orderListsBean.getPrint_no());
        holder.rechargeRecordTime.setText(orderListsBean.getPay_time());
        // total_fee is parsed to a double and divided by 100 to two places, so "1234" becomes
        // "12.34" and "5" becomes "0.05"; a non-numeric value throws NumberFormatException.
        holder.rechargeRecordAmt.setText(amt_div(Double.parseDouble(orderListsBean.getTotal_fee()), (double) 100, 2));
        holder.rechargeRecordChannel.setText(getRecharChannel(orderListsBean.getPay_channel()));
        holder.rechargeRecordState.setText(getRechargSatae(orderListsBean.getOrder_state()));

        return convertView;
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由digit参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param digit 表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */


    public String amt_div(Double v1, Double v2, int digit) {
        if (digit < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Building from toString uses each double's decimal text, so 1234.0 and 100.0 divide
        // exactly without binary fractions.
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        // HALF_UP rounds a dropped 5 or more away from zero, so v1 1.005, v2 1.0 and digit 2 give
        // 1.01.
        return b1.divide(b2, digit, BigDecimal.ROUND_HALF_UP).toString();
    }

    public String getRecharChannel(String rechar_channel) {
        String str_rechargr = "";
        // Only code "2" has its own label; every other code, empty included, falls to the default
        // label, and a null code throws NullPointerException.
        switch (rechar_channel) {
            case "2":
                str_rechargr = "支付宝";
                break;
            default:
                str_rechargr = "其他";
        }

        return str_rechargr;

    }

    public String getRechargSatae(String rechar_state) {
        String str_rechargr = "";
        // Codes "0" through "7" each have a label, and "0" and "4" share the same one; unknown
        // codes give an empty string, and null throws.
        switch (rechar_state) {
            case "0":
                str_rechargr = "支付未圈存";
                break;
            case "1":
                str_rechargr = "圈存成功";
                break;
            case "2":
                str_rechargr = "圈存失败";
                break;
            case "3":
                str_rechargr = "圈存待确认";
                break;
            case "4":
                str_rechargr = "支付未圈存";
                break;
            case "5":
                str_rechargr = "退款成功";
                break;
            case "6":
                str_rechargr = "退款中";
                break;
            case "7":
                str_rechargr = "退款失败";
                break;
            default:
                str_rechargr = "";
        }

        return str_rechargr;
    }

    static class ViewHolder {
        @BindView(R.id.cst_recharge_records_card_no)
        TextView rechargeRecordCardNo;
        @BindView(R.id.cst_recharge_records_time)
        TextView rechargeRecordTime;
        @BindView(R.id.cst_recharge_records_amt)
        TextView rechargeRecordAmt;
        @BindView(R.id.cst_recharge_records_channel)
        TextView rechargeRecordChannel;
        @BindView(R.id.cst_recharge_records_state)
        TextView rechargeRecordState;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
