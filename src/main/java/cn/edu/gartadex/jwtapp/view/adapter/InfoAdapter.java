/*
 * Feeds a list widget with Information rows in one of two layouts, picked once per adapter by
 * categoryid. Category 1 shows a compact notice row with title and time, and any other value shows
 * a full row with title, content, time and an optional picture. getView inflates a row only when
 * no recycled view is offered, and stores its holder as the view's tag so later calls reuse the
 * looked-up views. The list reference is shared with the caller and can be swapped by setInfors.
 */
package cn.edu.gartadex.jwtapp.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Information;
import cn.edu.gartadex.jwtapp.util.TimeUtil;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * @description 资讯适配器
 */
public class InfoAdapter extends BaseAdapter {

    private Context context;
    private List<Information> infors;  // 数据
    private LayoutInflater mInflater = null;
    /**
     * Fixed at construction, so every recycled convertView passed to getView carries the holder
     * type of the same branch, and the tag casts match.
     */
    private int categoryid;

    public InfoAdapter(Context context, List<Information> infos, int categoryid) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.infors = infos;
        this.categoryid = categoryid;
    }

    /**
     * Only replaces the reference; the list redraws once notifyDataSetChanged is called.
     */
    public void setInfors(List<Information> infors) {
        this.infors = infors;
    }

    @Override
    public int getCount() {
        return infors.size();
    }

    @Override
    public Object getItem(int position) {
        return infors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Information info = infors.get(position);
        //NoticeViewHolder:公告类型资讯显示实体类
        //ViewHolder：资讯类型显示实体类
        NoticeViewHolder holder = null;
        ViewHolder viewHolder=null;

        if (categoryid==1){
            //布局的公告资讯显示
            if (convertView==null){
                convertView=mInflater.inflate(R.layout.item_information_notice,null);
                holder=new NoticeViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder= (NoticeViewHolder) convertView.getTag();
            }

            holder.titleTv.setText(info.getTitle());
            holder.timeTv.setText(TimeUtil.formatDateString(info.getTime()));

        }else {
            //综合资讯布局显示
            if (convertView==null){
                convertView=mInflater.inflate(R.layout.item_information,null);
                viewHolder=new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else {
                viewHolder= (ViewHolder) convertView.getTag();
            }

            viewHolder.titleTv.setText(info.getTitle());
            viewHolder.contentTv.setText(info.getContent());
            viewHolder.timeTv.setText(TimeUtil.formatDateString(info.getTime()));

            // Visibility is set on both branches because a recycled row may have had its icon
            // hidden or shown by an earlier item.
            if (TextUtils.isEmpty(info.getPicture())){
                viewHolder.iconIv.setVisibility(View.GONE);
            } else {
                viewHolder.iconIv.setVisibility(View.VISIBLE);
                // Picasso loads the URL asynchronously, scales it to 80 by 80 and crops the centre
                // to fill the icon.
                Picasso.with(context).load(info.getPicture())
                        .resize(80, 80)
                        .centerCrop()
                        .into(viewHolder.iconIv);
            }

        }
        return convertView;
    }

    public class ViewHolder {
        @BindView(R.id.info_title_tv)
        TextView titleTv;
        @BindView(R.id.info_time_tv)
        TextView timeTv;
        @BindView(R.id.info_content_tv)
        TextView contentTv;
        @BindView(R.id.info_icon_iv)
        ImageView iconIv;

        public ViewHolder(View mView) {
            ButterKnife.bind(this, mView);
        }
    }
    public class NoticeViewHolder{
        @BindView(R.id.info_title_tv)
        TextView titleTv;
        @BindView(R.id.info_time_tv)
        TextView timeTv;

        public NoticeViewHolder(View mView) {
            ButterKnife.bind(this,mView);
        }
    }

}
