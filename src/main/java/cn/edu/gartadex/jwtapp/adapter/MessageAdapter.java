/*
 * Binds a list of Message objects to rows inflated from item_message, showing title, time, content
 * and source. getView uses the view-holder pattern. A new row gets a MyViewHolder stored as its
 * tag, and a recycled row gets that holder back from the tag, so findViewById runs only once per
 * inflated row.
 */
package cn.edu.gartadex.jwtapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Message;

import java.util.List;

/**
 * 消息列表Adapter：每行显示标题、时间、内容和来源。列表按引用保存，调用方追加后 notifyDataSetChanged 即可。
 */
public class MessageAdapter extends BaseAdapter {
    private Context context;
    private List<Message> messageList;

    public MessageAdapter(Context context, List<Message> messageList) {
        this.context = context;
        this.messageList = messageList;
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items are inserted before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_message, null);
            holder = new MyViewHolder(convertView);
            // The else branch relies on this tag, so any convertView passed in must have been
            // inflated by this method.
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        Message message = messageList.get(position);
        holder.titleTv.setText(message.getTitle());
        holder.timeTv.setText(message.getTime());
        holder.contentTv.setText(message.getContent());
        holder.sourceTv.setText(message.getSource());
        return convertView;
    }

    /**
     * Caches the four TextViews of one row; the ids it looks up must exist in item_message.
     */
    static class MyViewHolder {
        TextView timeTv;
        TextView titleTv;
        TextView contentTv;
        TextView sourceTv;

        MyViewHolder(View view) {
            timeTv = (TextView) view.findViewById(R.id.message_time_tv);
            titleTv = (TextView) view.findViewById(R.id.message_title_tv);
            contentTv = (TextView) view.findViewById(R.id.message_content_tv);
            sourceTv = (TextView) view.findViewById(R.id.message_source_tv);
        }
    }
}
