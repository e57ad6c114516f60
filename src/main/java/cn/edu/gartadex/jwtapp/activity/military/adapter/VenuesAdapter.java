/*
 * Binds venue beans to rows that show an icon loaded by Glide, the venue name and the sports held
 * there. A ViewHolder kept in each row's tag saves repeated view lookups when rows are recycled.
 * The language is chosen per bind from the saved nationality: "china" uses the Chinese name and
 * sports, and any other value uses the foreign ones.
 */
package cn.edu.gartadex.jwtapp.activity.military.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.military.model.VenueAreaBean;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 场馆列表：每行显示场馆小图、名称和比赛项目，名称和项目按国籍设置显示中文或外文。
 */
public class VenuesAdapter extends BaseAdapter {
    private Context context;
    private List<VenueAreaBean.DataBean> data;

    public VenuesAdapter(Context context, List<VenueAreaBean.DataBean> data) {
        this.context = context;
        this.data = data;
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
        ViewHolder holder;
        // A new row is inflated and its three views are looked up once and stored in the tag. A
        // recycled row gets them back from the tag instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.venues_item, null);
            holder = new ViewHolder();
            holder.iv_icon = convertView.findViewById(R.id.iv_icon);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_sports = convertView.findViewById(R.id.tv_sports);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VenueAreaBean.DataBean bean = data.get(position);
        // Glide.with(context) ties the load to that context. A new load into the same recycled
        // ImageView replaces any earlier request for it, so an old icon does not land on a new
        // row.
        Glide.with(context).load(bean.getVenueSmallIconUrl()).into(holder.iv_icon);
        // The nationality is read on every bind, so a changed setting shows on rows bound after
        // the change.
        if ("china".equals(SharedPreferencesUtil.getString(context, "nationality", ""))) {
            holder.tv_name.setText(bean.getVenueChineseName());
            holder.tv_sports.setText(bean.getVenueChineseSports());
        } else {
            holder.tv_name.setText(bean.getVenueForeignName());
            holder.tv_sports.setText(bean.getVenueForeignSports());
        }
        return convertView;
    }

    /**
     * Holds a row's views so getView does not search the layout on each bind; it is stored with
     * setTag and read back with getTag.
     */
    private class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_sports;
    }
}
