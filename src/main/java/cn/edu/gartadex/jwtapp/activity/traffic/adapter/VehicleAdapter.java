/*
 * Shows the bound vehicles as cards with plate, owner label and a summary line in which the
 * violation count, total fine and points are coloured. The summary is built as one string and the
 * spans sit at fixed character offsets, so the text template and the offsets must change together.
 * Row clicks go to the listener set through setOnItemClickListener, with the row position.
 */
package cn.edu.gartadex.jwtapp.activity.traffic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.traffic.bean.AllBindInfoBean;

import java.util.List;

public class VehicleAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<AllBindInfoBean.DataBean.CarInfoBean> mEntityList;

    public VehicleAdapter(Context context, List<AllBindInfoBean.DataBean.CarInfoBean> entityList) {
        this.mContext = context;
        this.mEntityList = entityList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vehicle, parent, false);
        return new VehicleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AllBindInfoBean.DataBean.CarInfoBean bean = mEntityList.get(position);
        VehicleViewHolder vHolder = (VehicleViewHolder) holder;

        vHolder.tv_number.setText(bean.getHphm());
        // isOwner 1 shows the fixed label 本人车辆; any other value shows xm instead.
        if (1==bean.getIsOwner()){
            vHolder.tv_name.setText("本人车辆");
        }else{
            vHolder.tv_name.setText(bean.getXm());
        }


        // These three strings must be non-null, since their lengths are read to place the spans.
        String wfjls = bean.getWfjls();
        String zfk = bean.getZfk();
        String zjf = bean.getZjf();

        // e.g. wfjls "3", zfk "200" and zjf "6" give "3次违法记录   总罚款 200 元   记 6 分".
        String content = wfjls+"次违法记录   总罚款 "+zfk+" 元   记 "+zjf+" 分";
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        //违法次数、总罚款和记分数字高亮显示
        ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.m_rouns_2)),0,wfjls.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The 12 is the length of "次违法记录   总罚款 " (five characters, three spaces, three characters,
        // one space), so in the example the span covers "200" from 13 to 16.
        ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.m_rouns_2)),wfjls.length()+12,wfjls.length()+12+zfk.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The text ends with " 分", two characters, so the span ends two before the end and covers
        // only zjf.
        ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.m_rouns_2)),content.length()-zjf.length()-2,content.length()-2,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        vHolder.tv_tips.setText(ssb);


        // Clicks report the position captured at bind time, and are skipped while no listener is
        // set.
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

    private class VehicleViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_number;
        private TextView tv_name;
        private TextView tv_tips;

        public VehicleViewHolder(View itemView) {
            super(itemView);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_tips = itemView.findViewById(R.id.tv_tips);

        }
    }

    /*item选择事件接口*/
    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    /* item选择事件句柄*/
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.mOnItemClickListener = onItemClickListener;
    }
}
