/*
 * Stand-in for the Hyphenate EaseUI library (not served by any registry): the message list of a
 * conversation. A ListView inside a SwipeRefreshLayout, one line per stored message (its text, or
 * its kind and file name), re-read from the conversation on each refresh.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends FrameLayout {

    public interface MessageListItemClickListener {
        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);

        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        boolean onResendClick(EMMessage message);

        void onMessageInProgress(EMMessage message);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EMMessage> messages = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private ArrayAdapter<String> adapter;
    private MessageListItemClickListener itemClickListener;
    private String conversationId;
    private boolean showUserNick;

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    private void build(Context context) {
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        // Only bubble click and bubble long click are ever delivered here, and a tap anywhere on
        // the text line counts as the bubble. The lines have no avatar, resend button or progress
        // state, so the avatar, resend and in-progress listener methods are never called, unlike
        // EaseUI's chat rows, which call them.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (itemClickListener != null && position < messages.size()) {
                itemClickListener.onBubbleClick(messages.get(position));
            }
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            if (itemClickListener != null && position < messages.size()) {
                itemClickListener.onBubbleLongClick(messages.get(position));
                return true;
            }
            return false;
        });
        swipeRefreshLayout.addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the conversation with this id; the chat type and row provider are not used. */
    public void init(String toChatUsername, int chatType, Object customChatRowProvider) {
        conversationId = toChatUsername;
        refresh();
    }

    /** Puts the sender before each message. */
    public void setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
        refresh();
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Re-reads the conversation. Safe to call from any thread. */
    public void refresh() {
        onMainThread(this::reload);
    }

    /** Re-reads the conversation and scrolls to this position. */
    public void refreshSeekTo(final int position) {
        onMainThread(() -> {
            reload();
            listView.setSelection(position);
        });
    }

    /** Re-reads the conversation and scrolls to the newest message. */
    public void refreshSelectLast() {
        onMainThread(() -> {
            reload();
            listView.setSelection(adapter.getCount() - 1);
        });
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public ListView getListView() {
        return listView;
    }

    private void onMainThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }

    private void reload() {
        messages.clear();
        if (conversationId != null) {
            messages.addAll(EMClient.getInstance().chatManager().getConversation(conversationId).getAllMessages());
        }
        List<String> lines = new ArrayList<>();
        for (EMMessage message : messages) {
            lines.add(describe(message));
        }
        adapter.setNotifyOnChange(false);
        adapter.clear();
        adapter.addAll(lines);
        adapter.notifyDataSetChanged();
    }

    private String describe(EMMessage message) {
        String body;
        switch (message.getType()) {
            case TXT:
                body = message.getText();
                break;
            case IMAGE:
                body = "[图片] " + fileName(message.getLocalUrl());
                break;
            case VOICE:
                body = "[语音] " + message.getLength() + "\"";
                break;
            case VIDEO:
                body = "[视频] " + fileName(message.getLocalUrl());
                break;
            default:
                body = "[文件] " + fileName(message.getLocalUrl());
                break;
        }
        return showUserNick ? message.getFrom() + ": " + body : body;
    }

    private static String fileName(String path) {
        return path == null ? "" : new File(path).getName();
    }
}
