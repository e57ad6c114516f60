/* Stand-in for the Hyphenate (Easemob) IM SDK (not served by any registry): a message held in memory with its type, body, receiver, sender and attributes. */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class EMMessage {

    public enum Type {
        TXT, IMAGE, VOICE, VIDEO, FILE
    }

    public enum ChatType {
        Chat, GroupChat
    }

    private final String msgId = EMClient.newId();
    private final long msgTime = System.currentTimeMillis();
    private final Type type;
    private final String text;
    private final String localUrl;
    private final int length;
    private final String to;
    private String from = EMClient.getInstance().getCurrentUser();
    private ChatType chatType = ChatType.Chat;
    private final Map<String, Object> attributes = new HashMap<>();

    private EMMessage(Type type, String text, String localUrl, int length, String to) {
        this.type = type;
        this.text = text;
        this.localUrl = localUrl;
        this.length = length;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Type.TXT, content, null, 0, username);
    }

    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
        return new EMMessage(Type.IMAGE, null, filePath, 0, username);
    }

    /** timeLength is the recording length in seconds. */
    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String username) {
        return new EMMessage(Type.VOICE, null, filePath, timeLength, username);
    }

    /** The thumbnail is not kept. */
    public static EMMessage createVideoSendMessage(String videoFilePath, String thumbPath, int timeLength, String username) {
        return new EMMessage(Type.VIDEO, null, videoFilePath, timeLength, username);
    }

    public static EMMessage createFileSendMessage(String filePath, String username) {
        return new EMMessage(Type.FILE, null, filePath, 0, username);
    }

    public synchronized void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public synchronized void setAttribute(String key, long value) {
        attributes.put(key, value);
    }

    /** The attribute as text; throws when the message has no such attribute. */
    public synchronized String getStringAttribute(String key) throws HyphenateException {
        Object value = attributes.get(key);
        if (value == null) {
            throw new HyphenateException("attribute " + key + " not found");
        }
        return value.toString();
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Type getType() {
        return type;
    }

    /** The text of a TXT message, otherwise null. */
    public String getText() {
        return text;
    }

    /** The local file path of an image, voice, video or file message, otherwise null. */
    public String getLocalUrl() {
        return localUrl;
    }

    /** Length given for a voice or video message, otherwise 0. */
    public int getLength() {
        return length;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /** The conversation the message lies in: the group of a group message, else the other user. */
    public String conversationId() {
        return chatType == ChatType.GroupChat || Objects.equals(from, EMClient.getInstance().getCurrentUser()) ? to : from;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }
}
