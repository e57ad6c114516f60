/*
 * Fills one-card spending record rows with the time, type, amount and remaining balance, reusing
 * recycled rows and looking up their views on each bind.
 */
package cn.edu.gartadex.jwtapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.YKTUseRecord;

import java.util.List;

/**
 * 一卡通消费记录Adapter类
 */

public class YKTUseRecordAdapter extends BaseAdapter
{
    private Context context;
    private List<YKTUseRecord> yktUseRecordList;

    public YKTUseRecordAdapter(Context context, List<YKTUseRecord> yktUseRecordList)
    {
        this.context = context;
        this.yktUseRecordList = yktUseRecordList;
    }

    @Override
    public int getCount()
    {
        return yktUseRecordList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return yktUseRecordList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // Reuses a recycled row; all four texts are rewritten below, so none carries over.
            convertView = View.inflate(context, R.layout.item_list_ykt_use_record, null);
        }

        TextView tvTime;
        TextView tvType;
        TextView tvAmount;
        TextView tvBalance;

        tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        tvType = (TextView) convertView.findViewById(R.id.tv_type);
        tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
        tvBalance = (TextView) convertView.findViewById(R.id.tv_balance);

        YKTUseRecord yktUseRecord = yktUseRecordList.get(position);

        tvTime.setText(yktUseRecord.getTime());
        tvType.setText(yktUseRecord.getType());
        // A minus sign is put in front of the amount string as given; for example, an amount of
        // "12.50" shows as "-12.50".
        tvAmount.setText("-" + yktUseRecord.getAmount());
        tvBalance.setText(yktUseRecord.getBalance());

        return convertView;
    }
}
