/*
 * Lists the bound vehicles with plate, xm and a plain-text summary of violation count, total fine
 * and points, using the item_myoffense layout. onBindViewHolder fills the three text views and
 * passes row clicks, with the position, to the listener set through setOnItemClickListener.
 */
package cn.edu.gartadex.jwtapp.activity.traffic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.traffic.bean.AllBindInfoBean;

import java.util.List;

public class VehicleListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<AllBindInfoBean.DataBean.CarInfoBean> mEntityList;

    public VehicleListAdapter(Context context, List<AllBindInfoBean.DataBean.CarInfoBean> entityList) {
        this.mContext = context;
        this.mEntityList = entityList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one view type, so the cast to OffenseViewHolder in onBindViewHolder always
        // holds.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_myoffense, parent, false);
        return new OffenseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AllBindInfoBean.DataBean.CarInfoBean bean = mEntityList.get(position);
        OffenseViewHolder vHolder = (OffenseViewHolder) holder;

        vHolder.tv_licenseplate.setText(bean.getHphm());
        vHolder.tv_ascription.setText(bean.getXm());
        // Plain text with no spans; e.g. 3, 200 and 6 give 3次违法记录     总罚款200元     记6分, and a null
        // value prints as "null" through string concatenation.
        vHolder.tv_record.setText(bean.getWfjls()+"次违法记录     总罚款"+bean.getZfk()+"元     记"+bean.getZjf()+"分");

        // The listener gets the position captured at bind time and is skipped when none is set.
        holder.itemView.setOnClickListener((view)->{
            if(mOnItemClickListener!=null){
                mOnItemClickListener.onItemClicked(view,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEntityList.size();
    }

    private class OffenseViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_licenseplate;
        private TextView tv_ascription;
        private TextView tv_record;

        /**
         * The three views are looked up once here so that each bind only sets text.
         */
        public OffenseViewHolder(View itemView) {
            super(itemView);
            tv_licenseplate = itemView.findViewById(R.id.tv_licenseplate);
            tv_ascription = itemView.findViewById(R.id.tv_ascription);
            tv_record = itemView.findViewById(R.id.tv_record);

        }
    }

    /*item选择事件接口*/
    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    /* item选择事件句柄*/
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        // Null turns click forwarding off, since each click checks this field.
        this.mOnItemClickListener = onItemClickListener;
    }
}
