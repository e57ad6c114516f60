/*
 * Shows common-problem entries in a RecyclerView, putting each entry's problem text in a row. Row
 * clicks are passed, with the row position, to an optional listener set through
 * setOnItemClickListener. The list is held by reference, and its size gives the item count.
 */
package cn.edu.gartadex.jwtapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.CommonProblem;

import java.util.List;

/**
 * 常用问题Adapter类
 */

public class CommonProblemAdapter extends RecyclerView.Adapter{
    private Context mContext;
    private List<CommonProblem.DataBean> mEntityList;

    public CommonProblemAdapter(Context context , List<CommonProblem.DataBean> lists) {
        mContext = context;
        mEntityList = lists;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so RecyclerView adds the row itself while
        // the layout params still come from the parent.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_common_problem,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns MyViewHolder.
        CommonProblem.DataBean bean = mEntityList.get( position);
        ((MyViewHolder) holder).tv_time.setText(bean.getProblem());

        // The listener field is read at click time, so a listener set after binding still gets
        // clicks. The position passed is the one captured when this row was bound.
        holder.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClicked(view,position);
        });
    }

    @Override
    public int getItemCount() {
        return mEntityList.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_time;
        private ImageView iv_line;

        public MyViewHolder(View view) {
            super(view);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            iv_line = (ImageView) view.findViewById(R.id.iv_line);
        }
    }

    /**
     * Null until setOnItemClickListener is called; until then, clicks do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener{
        void onItemClicked(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }
}
