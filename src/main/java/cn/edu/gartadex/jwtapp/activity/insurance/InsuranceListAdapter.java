/*
 * A RecyclerView adapter that renders each policy in the given list as an item_insurance row and
 * reports row taps through a listener the caller sets. It reads that list on every bind and every
 * size query. The owning activity therefore updates rows by changing the list and calling
 * notifyDataSetChanged.
 */
package cn.edu.gartadex.jwtapp.activity.insurance;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;

import java.util.List;

public class InsuranceListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * The constructor stores this reference without copying, so getItemCount and onBindViewHolder
     * always see the caller's current contents.
     */
    private List<CwxListBean.DataBean> mEntityList;
    private OnItemClickListener mOnItemClickListener;

    public InsuranceListAdapter(Context context, List<CwxListBean.DataBean> mEntityList) {
        this.mContext = context;
        this.mEntityList = mEntityList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_insurance, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int pos = position;
        CwxListBean.DataBean dataBean = mEntityList.get(pos);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.tv_type.setText("产品名称：" + dataBean.getCpmc());
        myViewHolder.tv_insurance_num.setText("保单号：" + dataBean.getBdh());
        // be and bf are strings parsed as doubles, so "5000" prints as 5000.0元. A value that is
        // not numeric makes parseDouble throw NumberFormatException while the row is being bound.
        myViewHolder.tv_forehead.setText("保险额度：" + Double.parseDouble(dataBean.getBe()) + "元");
        myViewHolder.tv_premium.setText("保险费用：" + Double.parseDouble(dataBean.getBf()) + "元");
        myViewHolder.tv_time.setText("有效时间：" + dataBean.getQssj() + "~" + dataBean.getJssj());

        // The click forwards the position captured at bind time. If no listener has been set, taps
        // do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClicked(v, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEntityList.size();
    }

    /**
     * Looks up the five TextViews once per inflated row, so binding needs no further findViewById
     * calls.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_type, tv_insurance_num, tv_forehead, tv_premium, tv_time;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_insurance_num = itemView.findViewById(R.id.tv_insurance_num);
            tv_forehead = itemView.findViewById(R.id.tv_forehead);
            tv_premium = itemView.findViewById(R.id.tv_premium);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }
}
