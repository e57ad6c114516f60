/*
 * Fills one-card recharge record rows with the card print number, pay time, total fee, a
 * pay-channel label and an order-status label. Rows are recycled, and their text views are looked
 * up again on each bind. The status label is derived from the order state code.
 */
package cn.edu.gartadex.jwtapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.YKTRechargeRecord;

import java.util.List;

/**
 * 一卡通充值记录Adapter类
 */

public class YKTRechargeRecordAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Held by reference; the adapter only reads it.
     */
    private List<YKTRechargeRecord> yktRechargeRecordList;

    public YKTRechargeRecordAdapter(Context context, List<YKTRechargeRecord> yktRechargeRecordList)
    {
        this.context = context;
        this.yktRechargeRecordList = yktRechargeRecordList;
    }

    @Override
    public int getCount()
    {
        return yktRechargeRecordList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return yktRechargeRecordList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Reuses a recycled row; every text view below is always rewritten, so no stale text
        // remains.
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.item_list_ykt_recharge_record, null);
        }

        TextView tvCardNumber;
        TextView tvTime;
        TextView tvRechargeAmount;
        TextView tvRechargeChannel;
        TextView tvStatus;

        tvCardNumber = (TextView) convertView.findViewById(R.id.tv_card_number);
        tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        tvRechargeAmount = (TextView) convertView.findViewById(R.id.tv_recharge_amount);
        tvRechargeChannel = (TextView) convertView.findViewById(R.id.tv_recharge_channel);
        tvStatus = (TextView) convertView.findViewById(R.id.tv_status);

        YKTRechargeRecord yktRechargeRecord = yktRechargeRecordList.get(position);

        // Print number, pay time and fee are shown as the record's raw strings, with no
        // formatting.
        tvCardNumber.setText(yktRechargeRecord.getPrint_no());
        tvTime.setText(yktRechargeRecord.getPay_time());
        tvRechargeAmount.setText(yktRechargeRecord.getTotal_fee());
        // Only channel "2" has a channel label. For any other channel, the text is cleared.
        // A null channel throws.
        if (yktRechargeRecord.getPay_channel().equals("2"))
        {
            tvRechargeChannel.setText("支付宝");
        }
        else
        {
            // Cleared instead of left alone so that a recycled row does not keep the previous
            // record's label.
            tvRechargeChannel.setText("");
        }
        // Maps the order state to a status label: 0 paid not loaded, 1 both succeeded, 2 load
        // failed, 3–4 uncertain, 5–7 refunded. Any other value clears the text, and a null
        // state throws.
        switch (yktRechargeRecord.getOrder_state())
        {
            case "0":
                tvStatus.setText("支付未圈存");
                break;
            case "1":
                tvStatus.setText("支付成功圈存成功");
                break;
            case "2":
                tvStatus.setText("支付成功圈存失败");
                break;
            case "3":
            case "4":
                tvStatus.setText("支付成功圈存存疑");
                break;
            case "5":
            case "6":
            case "7":
                tvStatus.setText("已退款");
                break;
            default:
                // Cleared for the same reason: a recycled row would otherwise keep the last
                // record's status.
                tvStatus.setText("");
                break;
        }

        return convertView;
    }
}
