/*
 * Fills rows of fund transactions from CapitalModel items, caching each row's views in a
 * ViewHolder kept in the row's tag. Dates and times are formatted through AppUtills. The
 * debit/credit flag picks an income or expense label and a red or other dot background. The other
 * fields are shown as the raw strings the model returns.
 */
package cn.edu.gartadex.jwtapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.CapitalModel;
import cn.edu.gartadex.jwtapp.util.AppUtills;

import java.text.ParseException;
import java.util.List;

/**
 * 资金明细Adapter类
 */

public class CapitalAdapter extends BaseAdapter {
    private Context context;
    private List<CapitalModel> data;
    private int type;

    public CapitalAdapter(Context context, List<CapitalModel> data, int type) {
        this.context = context;
        this.data = data;
        this.type = type;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is built only when a row is first inflated, and recycled rows get it back
        // from the tag, so each view is looked up once per row.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.capital_item, null);
            holder = new ViewHolder();
            holder.tvWeek = (TextView) convertView.findViewById(R.id.tv_week);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv1 = (TextView) convertView.findViewById(R.id.tv_1);
            holder.tv2 = (TextView) convertView.findViewById(R.id.tv_2);
            holder.tv3 = (TextView) convertView.findViewById(R.id.tv_3);
            holder.tv4 = (TextView) convertView.findViewById(R.id.tv_4);
            holder.tv5 = (TextView) convertView.findViewById(R.id.tv_5);
            // The transaction time is shown in the view with id tv_8.
            holder.tv_times = (TextView) convertView.findViewById(R.id.tv_8);
            holder.tv_6 = (TextView) convertView.findViewById(R.id.tv_6);
            holder.tv_7 = (TextView) convertView.findViewById(R.id.tv_7);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_roud = (TextView) convertView.findViewById(R.id.tv_roud);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Week and date both come from transDate. If getWeek throws ParseException, the date line
        // is skipped too, and a recycled row keeps its previous week and date text.
        try {
            holder.tvWeek.setText(AppUtills.getWeek(data.get(position).getTransDate()));
            holder.tvTime.setText(AppUtills.StringToDate(data.get(position).getTransDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only a flag of exactly "1" counts as income; any other value shows as expense, and a
        // null flag throws NullPointerException.
        if (data.get(position).getDCFlag().equals("1")) {
            holder.tv_type.setText("收入");
            holder.tv_roud.setBackground(context.getResources().getDrawable(R.drawable.roun_red));
        } else {
            holder.tv_type.setText("支出");
            holder.tv_roud.setBackground(context.getResources().getDrawable(R.drawable.roun_lv));
        }
        holder.tv1.setText(data.get(position).getAmount());
        holder.tv2.setText(data.get(position).getBalance());
        holder.tv3.setText(data.get(position).getRemark());
        holder.tv4.setText(data.get(position).getChannel());
        // A ParseException here leaves the time text from the row's previous item.
        try {
            holder.tv_times.setText(AppUtills.StringToDatetime(data.get(position).getTransTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The raw transDate string, unlike the formatted date above.
        holder.tv5.setText(data.get(position).getTransDate());
        holder.tv_6.setText(data.get(position).getPayeeNm());
        holder.tv_7.setText(data.get(position).getPayeeAc());
        return convertView;
    }


    /**
     * Caches one row's views so getView avoids repeated findViewById calls.
     */
    private class ViewHolder {
        TextView tvWeek, tvTime, tv1, tv2, tv3, tv4, tv5, tv_times, tv_6, tv_7;
        TextView tv_type, tv_roud;
    }
}
