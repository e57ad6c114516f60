/*
 * Lists the user's YKT cards, inflating item_list_ykt for each row and filling the card number,
 * balance, status and main-card mark from one YKT object. Row views are looked up with
 * findViewById on every call rather than cached in a holder.
 */
package cn.edu.gartadex.jwtapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.YKT;

import java.util.List;

/**
 * 我的一卡通列表Adapter：卡号、余额、卡状态（0 正常，5 冻结），主卡另有标记。
 */
public class YKTAdapter extends BaseAdapter {
    private Context context;
    private List<YKT> yktList;

    public YKTAdapter(Context context, List<YKT> yktList) {
        this.context = context;
        this.yktList = yktList;
    }

    @Override
    public int getCount() {
        return yktList.size();
    }

    @Override
    public Object getItem(int position) {
        return yktList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_ykt, null);
        }
        TextView tvCardNumber = (TextView) convertView.findViewById(R.id.tv_card_number);
        TextView tvCardBalance = (TextView) convertView.findViewById(R.id.tv_card_balance);
        TextView tvCardStatus = (TextView) convertView.findViewById(R.id.tv_card_status);
        TextView tvMainCard = (TextView) convertView.findViewById(R.id.tv_main_card);

        YKT ykt = yktList.get(position);
        tvCardNumber.setText("卡号：" + ykt.getPrintno());
        // The balance is joined as-is with the yuan suffix, so its number format comes from
        // whatever getBalance returns.
        tvCardBalance.setText("余额：" + ykt.getBalance() + "元");
        // Only status 5 shows as frozen; every other value, not just 0, shows as normal.
        tvCardStatus.setText(ykt.getStatus() == 5 ? "冻结" : "正常");
        // Uses GONE, not INVISIBLE, so a recycled row that showed a main card loses both the mark
        // and the space it took.
        tvMainCard.setVisibility(ykt.getIsmaincard() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
