/* Stand-in for the Hyphenate (Easemob) IM SDK (not served by any registry): conversations and messages kept in memory. */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final Map<String, EMConversation> conversations = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Returns the conversation with this id, creating an empty one if there is none. */
    public synchronized EMConversation getConversation(String id) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /** Conversations live in memory only, so they are always loaded. */
    public void loadAllConversations() {
    }

    /**
     * Stores the message in its conversation. Only a message from someone other than the current
     * user counts as received: listeners get it through onMessageReceived, on the caller's thread.
     * There is no server, so the user's own messages reach nobody else.
     */
    public void sendMessage(EMMessage message) {
        store(message);
        String me = EMClient.getInstance().getCurrentUser();
        String from = message.getFrom();
        if (from != null && !from.equals(me)) {
            List<EMMessage> received = Collections.singletonList(message);
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(received);
            }
        }
    }

    /** Adds the messages to their conversations; a message already stored (same id) is replaced. */
    public void importMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            store(message);
        }
    }

    private void store(EMMessage message) {
        getConversation(conversationIdOf(message)).save(message);
    }

    /** Group messages and the user's own messages belong to the receiver; others to the sender. */
    private static String conversationIdOf(EMMessage message) {
        String me = EMClient.getInstance().getCurrentUser();
        if (message.getChatType() == EMMessage.ChatType.GroupChat
                || message.getFrom() == null || message.getFrom().equals(me)) {
            return message.getTo();
        }
        return message.getFrom();
    }
}
