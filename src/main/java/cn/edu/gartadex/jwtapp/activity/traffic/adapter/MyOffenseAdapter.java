/*
 * Renders a driver licence's violation list with the same two layouts: entries whose wfdd is empty
 * become time rows showing wfsj, and the others become detail rows with fine, points and address.
 * getItemViewType selects the row kind, onCreateViewHolder inflates it, and onBindViewHolder fills
 * it by holder class and wires clicks on detail rows to the listener given through
 * setOnItemClickListener. Unlike the car list, detail rows here have no processing-tip section.
 */
package cn.edu.gartadex.jwtapp.activity.traffic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.traffic.bean.AllBindInfoBean;

import java.util.List;

public class MyOffenseAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<AllBindInfoBean.DataBean.JszInfoBean.WfListBean> mEntityList;

    public MyOffenseAdapter(Context context, List<AllBindInfoBean.DataBean.JszInfoBean.WfListBean> entityList) {
        this.mContext = context;
        this.mEntityList = entityList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Any type other than 0 falls through to the detail layout.
        if(viewType==0){
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_illegallist_0, parent, false);
            holder = new TimeViewHolder(view);
        }else{
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_illegallist_1, parent, false);
            holder = new DetailViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AllBindInfoBean.DataBean.JszInfoBean.WfListBean bean = mEntityList.get(position);


        if(holder instanceof TimeViewHolder){
            TimeViewHolder illegalViewHolder = (TimeViewHolder) holder;
            // Time rows only display the time and get no click listener.
            illegalViewHolder.tv_time.setText(bean.getWfsj());
        }else if(holder instanceof DetailViewHolder){
            DetailViewHolder illegalViewHolder = (DetailViewHolder) holder;
            // For fkje 100 and wfjfs 2 this reads 罚款100.00元  扣2分, with ".00" added as fixed text.
            illegalViewHolder.tv_content.setText("罚款"+bean.getFkje()+".00元"+"  扣"+bean.getWfjfs()+"分");
            illegalViewHolder.tv_tips.setText(bean.getWfdz());


            // A divider appears only at position 2 or later when the previous entry is also a
            // detail row; e.g. rows time, detail, detail give a line only on the third.
            if(position>1&&!TextUtils.isEmpty(mEntityList.get(position-1).getWfdd())){
                illegalViewHolder.view_line.setVisibility(View.VISIBLE);
            }else{
                illegalViewHolder.view_line.setVisibility(View.GONE);
            }

            // Clicks report the position captured when this row was bound.
            holder.itemView.setOnClickListener((view)->{
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClicked(view,position);
                }
            });
        }


    }

    @Override
    public int getItemViewType(int position) {
        // Null and "" both count as empty here, so either one makes a time row.
        if(TextUtils.isEmpty(mEntityList.get(position).getWfdd())){
            return 0;
        }else{
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return mEntityList.size();
    }

    private class TimeViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_time;//违法时间

        public TimeViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }

    private class DetailViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_content;//记录
        private TextView tv_tips;//违法地址
        private View view_line;//分隔线

        public DetailViewHolder(View itemView) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_tips = itemView.findViewById(R.id.tv_tips);
            view_line = itemView.findViewById(R.id.view_line);
        }
    }

    /*item选择事件接口*/
    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    /* item选择事件句柄*/
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        // Setting null stops forwarding because each click checks the field again.
        this.mOnItemClickListener = onItemClickListener;
    }
}
