/*
 * Fills a list of scheduled events, one GamesBean.DataBean per row, reusing recycled row views
 * through a holder stored as the view's tag. For each row it reads the saved nationality
 * preference. Only the exact value "china" selects Chinese event and venue names and the m_map_c
 * icon; anything else, including a missing preference, selects foreign names and m_map. It then
 * splits the event date-time text into time and date fields and picks a stage icon and round
 * background from the event progress code.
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
import cn.edu.gartadex.jwtapp.activity.military.model.GamesBean;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class MatchAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor's list replaces this empty one and is read directly by position for the
     * count, items and binding.
     */
    private List<GamesBean.DataBean> data = new ArrayList<>();

    public MatchAdapter(Context context, List<GamesBean.DataBean> data) {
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
        // The row position doubles as the item id, so ids follow positions rather than events.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh view is inflated and searched for its children. A recycled view brings its
        // holder back through the tag, which skips the findViewById lookups.
        if (convertView == null) {
            // With no parent passed, the layout_ attributes on the item layout's root element are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.match_item, null);
            holder = new ViewHolder();
            holder.tv1 = convertView.findViewById(R.id.tv_1);
            holder.tv2 = convertView.findViewById(R.id.tv_2);
            holder.tv3 = convertView.findViewById(R.id.tv_3);
            holder.tv4 = convertView.findViewById(R.id.tv_4);
            holder.img_item = convertView.findViewById(R.id.img_item);
            holder.img_1 = convertView.findViewById(R.id.img_1);
            holder.tv_roud = convertView.findViewById(R.id.tv_roud);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GamesBean.DataBean bean = data.get(position);
        // Read on every bind, so a changed nationality preference takes effect the next time rows
        // are redrawn.
        String nationality = SharedPreferencesUtil.getString(context, "nationality", "");
        if ("china".equals(nationality)) {
            holder.tv1.setText(bean.getEventChineseName());
            holder.tv4.setText(bean.getVenueChineseName());
            holder.img_1.setImageResource(R.mipmap.m_map_c);
        }else{
            holder.tv1.setText(bean.getEventForeginName());
            holder.tv4.setText(bean.getVenueForeignName());
            holder.img_1.setImageResource(R.mipmap.m_map);
        }
        // Expects text shaped like "yyyy-MM-dd HH:mm". Characters 11 to 15 give the time, and 0 to
        // 9 give the date with dashes turned into slashes. Text of fewer than 16 characters leaves
        // both blank.
        if (bean.getEventDateTime()!=null&& bean.getEventDateTime().length()>=16){
            holder.tv2.setText(bean.getEventDateTime().substring(11,16));
            holder.tv3.setText(bean.getEventDateTime().substring(0,10).replaceAll("-","/"));
        }else{
            holder.tv2.setText("");
            holder.tv3.setText("");
        }

        // Progress codes 0 to 7 each pick a Chinese or English icon: 0 icon_preliminary_contest, 1
        // icon_preliminary, 2 icon_eight_finals, 3 icon_quarter_finals, 4 icon_semi_ginals, 5
        // icon_finals, 6 icon_group_match and 7 icon_qualifiers. Codes 2 to 5 use the m_roun_1
        // background, codes 0, 1, 6 and 7 use m_roun_2, and any other code uses m_roun_3. The
        // visibility set in these branches is followed on every row by the hiding step after the
        // chain.
        if (bean.getEventProgress()==0) {
            holder.img_item.setVisibility(View.VISIBLE);
            holder.tv_roud.setBackground(context.getResources().getDrawable(R.drawable.m_roun_2));
            if ("china".equals(nationality)) {
                holder.img_item.setImageResource(R.mipmap.icon_preliminary_contest);
            }else{
                holder.img_item.setImageResource(R.mipmap.icon_preliminary_contest_en);
            }
        }else if (bean.getEventProgress()==1) {
            holder.img_item.setVisibility(View.VISIBLE);
            holder.tv_roud.setBackground(context.getResources().getDrawable(R.drawable.m_roun_2));
            if ("china".equals(nationality)) {
                holder.img_item.setImageResource(R.mipmap.icon_preliminary);
            }else{
                holder.img_item.setImageResource(R.mipmap.icon_preliminary_en);
            }
        }else if (bean.getEventProgress()==2) {
            holder.img_item.setVisibility(View.VISIBLE);
            holder.tv_roud.setBackground(context.getResources().getDrawable(R.drawable.m_roun_1));
            if ("china".equals(nationality)) {
                holder.img_item.setImageResource(R.mipmap.icon_eight_finals);
            }else{
                holder.img_item.setImageResource(R.mipmap.icon_eight_finals_en);
            }
        }else if (bean.getEventProgress()==3) {
            holder.img_item.setVisibility(View.VISIBLE);
            holder.tv_roud.setBackground(context.getResources().getDrawable(R.drawable.m_roun_1));
            if ("china".equals(nationality)) {
                holder.img_item.setImageResource(R.mipmap.icon_quarter_finals);
            }else{
                holder.img_item.setImageResource(R.mipmap.icon_quarter_finals_en);
            }
        }else if (bean.getEventProgress()==4) {
            holder.img_item.setVisibility(View.VISIBLE);
            holder.tv_roud.setBackground(context.getResources().getDrawable(R.drawable.m_roun_1));
            if ("china".equals(nationality)) {
                holder.img_item.setImageResource(R.mipmap.icon_semi_ginals);
            }else{
                holder.img_item.setImageResource(R.mipmap.icon_semi_ginals_en);
            }
        }else if (bean.getEventProgress()==5) {
            holder.img_item.setVisibility(View.VISIBLE);
            holder.tv_roud.setBackground(context.getResources().getDrawable(R.drawable.m_roun_1));
            if ("china".equals(nationality)) {
                holder.img_item.setImageResource(R.mipmap.icon_finals);
            }else{
                holder.img_item.setImageResource(R.mipmap.icon_finals_en);
            }
        }else if (bean.getEventProgress()==6) {
            holder.img_item.setVisibility(View.VISIBLE);
            holder.tv_roud.setBackground(context.getResources().getDrawable(R.drawable.m_roun_2));
            if ("china".equals(nationality)) {
                holder.img_item.setImageResource(R.mipmap.icon_group_match);
            }else{
                holder.img_item.setImageResource(R.mipmap.icon_group_match_en);
            }
        }else if (bean.getEventProgress()==7) {
            holder.img_item.setVisibility(View.VISIBLE);
            holder.tv_roud.setBackground(context.getResources().getDrawable(R.drawable.m_roun_2));
            if ("china".equals(nationality)) {
                holder.img_item.setImageResource(R.mipmap.icon_qualifiers);
            }else{
                holder.img_item.setImageResource(R.mipmap.icon_qualifiers_en);
            }
        }else{
            holder.img_item.setVisibility(View.GONE);
            holder.tv_roud.setBackground(context.getResources().getDrawable(R.drawable.m_roun_3));
        }

        //状态图标统一隐藏
        holder.img_item.setVisibility(View.GONE);
        // The bound view goes back to the list, which may pass it in again as convertView for
        // another position. Each field left visible is set on every bind, so no text or background
        // from the earlier row remains.
        return convertView;
    }

    /**
     * Caches a row's child views so a recycled row needs no further findViewById calls; tv_roud
     * only receives a background.
     */
    private class ViewHolder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        ImageView img_item;
        ImageView img_1;
        TextView tv_roud;
    }

}
