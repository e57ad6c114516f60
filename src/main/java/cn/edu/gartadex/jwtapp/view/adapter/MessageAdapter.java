/*
 * Supplies a RecyclerView with Message items, one row layout per item. onCreateViewHolder inflates
 * the row and binds its views into a MyViewHolder, and onBindViewHolder copies the message's
 * formatted time, title, content and source into them. The message list is held by reference and
 * replaced through setData.
 */
package cn.edu.gartadex.jwtapp.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Message;
import cn.edu.gartadex.jwtapp.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 消息界面中RecyclerView适配器
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<Message> messages;
    private List<String> groups = new ArrayList<>();

    public MessageAdapter(Context mContext, List<Message> mMsgList) {
        this.mContext = mContext;
        setData(mMsgList);
    }

    /**
     * Swaps the reference only; RecyclerView shows the new items after a notify call.
     */
    public void setData(List<Message> mMsgList) {
        messages = mMsgList;
    }


    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false applies the parent's layout params without adding
        // the view, which RecyclerView does itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false);

        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Message message = messages.get(position);
        // Every holder this adapter creates is a MyViewHolder, so the check passes for them; any
        // other holder is left untouched.
        if (holder instanceof MyViewHolder) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            myHolder.timeTv.setText(TimeUtil.formatDateString(message.getTime()));
            myHolder.titleTv.setText(message.getTitle());
            myHolder.contentTv.setText(message.getContent());
            myHolder.sourceTv.setText(message.getSource());
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.message_time_tv)
        TextView timeTv;
        @BindView(R.id.message_title_tv)
        TextView titleTv;
        @BindView(R.id.message_content_tv)
        TextView contentTv;
        @BindView(R.id.message_source_tv)
        TextView sourceTv;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
