/*
 * Fills a list of medal standings, one MedalListBean.DataBean per row, reusing recycled row views
 * through a holder kept in the view's tag. Each bind loads the country icon URL through Glide and
 * chooses the Chinese or foreign country name from the saved nationality preference. It then
 * alternates row backgrounds by position and writes the rank and medal counts as text.
 */
package cn.edu.gartadex.jwtapp.activity.military.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.military.model.MedalListBean;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MedalAdapter extends BaseAdapter {
    private Context context;
    private List<MedalListBean.DataBean> data = new ArrayList<>();

    public MedalAdapter(Context context, List<MedalListBean.DataBean> data) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.medal_item, null);
            holder = new ViewHolder();
            holder.ln_bg = convertView.findViewById(R.id.ln_bg);
            holder.tv_rank = convertView.findViewById(R.id.tv_rank);
            holder.iv_icon = convertView.findViewById(R.id.iv_icon);
            holder.tv_country = convertView.findViewById(R.id.tv_country);
            holder.tv_goldmedal = convertView.findViewById(R.id.tv_goldmedal);
            holder.tv_silvermedal = convertView.findViewById(R.id.tv_silvermedal);
            holder.tv_bronzemedal = convertView.findViewById(R.id.tv_bronzemedal);
            holder.tv_total = convertView.findViewById(R.id.tv_total);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MedalListBean.DataBean bean = data.get(position);
        // Loading into the holder's ImageView on every bind lets Glide replace the image that a
        // recycled row showed before.
        Glide.with(context).load(bean.getCountryIconUrl()).into(holder.iv_icon);
        if ("china".equals(SharedPreferencesUtil.getString(context,"nationality",""))) {
            holder.tv_country.setText(bean.getCountryChineseName());
            //china背景颜色变化
            if (position%2 ==0){
                holder.ln_bg.setBackground(context.getResources().getDrawable(R.color.colorLevelsa));
            }else{
                holder.ln_bg.setBackground(context.getResources().getDrawable(R.color.white));
            }
        }else{
            holder.tv_country.setText(bean.getCountryForeignName());
            //en 背景颜色变化
            if (position%2 ==0){
                holder.ln_bg.setBackground(context.getResources().getDrawable(R.drawable.round_whide_5));
            }else{
                holder.ln_bg.setBackground(context.getResources().getDrawable(R.color.white));
            }
        }

        // Rank is the row position plus one, so the list must already be in standing order;
        // position 0 shows 1.
        holder.tv_rank.setText((position+1)+"");
        // Appending an empty string turns each count into text, because setText given a bare int
        // reads it as a string resource id.
        holder.tv_goldmedal.setText(bean.getGoldMedal()+"");
        holder.tv_silvermedal.setText(bean.getSilverMedal()+"");
        holder.tv_bronzemedal.setText(bean.getBronzeMedal()+"");
        holder.tv_total.setText(bean.getTotalMedal()+"");

        return convertView;
    }

    private class ViewHolder {
        LinearLayout ln_bg;
        TextView tv_rank;
        ImageView iv_icon;
        TextView tv_country;
        TextView tv_goldmedal;
        TextView tv_silvermedal;
        TextView tv_bronzemedal;
        TextView tv_total;
    }

}
