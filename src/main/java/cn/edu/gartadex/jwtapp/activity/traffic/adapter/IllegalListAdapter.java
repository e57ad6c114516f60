/*
 * Shows one car's violation list in a RecyclerView as a mix of two row kinds: entries with an
 * empty wfdd become time rows showing wfsj, and the others become detail rows with fine, points,
 * address, a tip and a divider. getItemViewType picks the kind, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it by checking the holder's class. Clicks on detail
 * rows are passed, with their position, to the listener given through setOnItemClickListener.
 */
package cn.edu.gartadex.jwtapp.activity.traffic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.traffic.bean.AllBindInfoBean;

import java.util.List;

public class IllegalListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * The caller's list is kept by reference and read again on every bind and count.
     */
    private List<AllBindInfoBean.DataBean.CarInfoBean.WfListBeanX> mEntityList;

    public IllegalListAdapter(Context context, List<AllBindInfoBean.DataBean.CarInfoBean.WfListBeanX> entityList) {
        this.mContext = context;
        this.mEntityList = entityList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Type 0 comes from getItemViewType for an empty wfdd; any other value gets the detail
        // layout.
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
        AllBindInfoBean.DataBean.CarInfoBean.WfListBeanX bean = mEntityList.get(position);


        if(holder instanceof TimeViewHolder){
            TimeViewHolder illegalViewHolder = (TimeViewHolder) holder;
            // Time rows only display the violation time and get no click listener.
            illegalViewHolder.tv_time.setText(bean.getWfsj());
        }else if(holder instanceof DetailViewHolder){
            DetailViewHolder illegalViewHolder = (DetailViewHolder) holder;
            // For ysfkje 200 and wfjfs 3 this reads 罚款200.00元  扣3分, because ".00" is appended as
            // fixed text after the amount.
            illegalViewHolder.tv_content.setText("罚款"+bean.getYsfkje()+".00元"+"  扣"+bean.getWfjfs()+"分");
            illegalViewHolder.tv_tips.setText(bean.getWfdz());


            //如果是没处理的要显示"点击进行处理提示"
            if("NO".equals(bean.getClFlag())||((MyApplication)mContext.getApplicationContext()).getAllBindInfoBean().getJszInfo()==null){
                // The tip row appears when the record's clFlag is "NO" or when the
                // application-wide bind info has no jszInfo; the application context must be a
                // MyApplication for the cast above.
                illegalViewHolder.ll_tips.setVisibility(View.VISIBLE);
            }else{
                // Hidden explicitly because a recycled holder may still show the tip from an
                // earlier row.
                illegalViewHolder.ll_tips.setVisibility(View.GONE);
            }

            // The divider shows only from position 2 on, and only when the row above is also a
            // detail row (non-empty wfdd); e.g. rows time, detail, detail give a line only on the
            // third.
            if(position>1&&!TextUtils.isEmpty(mEntityList.get(position-1).getWfdd())){
                illegalViewHolder.view_line.setVisibility(View.VISIBLE);
            }else{
                illegalViewHolder.view_line.setVisibility(View.GONE);
            }

            // The lambda captures the position passed to this bind, so it reports that index until
            // the row is bound again.
            holder.itemView.setOnClickListener((view)->{
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClicked(view,position);
                }
            });
        }


    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty treats null and "" alike, so either one makes a time row.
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
        private LinearLayout ll_tips;

        public DetailViewHolder(View itemView) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_tips = itemView.findViewById(R.id.tv_tips);
            view_line = itemView.findViewById(R.id.view_line);
            ll_tips = itemView.findViewById(R.id.ll_tips);
        }
    }

    /*item选择事件接口*/
    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    /* item选择事件句柄*/
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        // Passing null stops click forwarding, since each bound lambda checks this field on every
        // click.
        this.mOnItemClickListener = onItemClickListener;
    }
}
