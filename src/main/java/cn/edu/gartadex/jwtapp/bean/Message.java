/*
 * Holds one message: id, title, content, picture, source, acceptor, status and time. picture,
 * acceptor and status have setters but no getters, so inside the app they are only written. Its
 * String and int fields let it travel whole as a Serializable Intent extra.
 */
package cn.edu.gartadex.jwtapp.bean;

import java.io.Serializable;

/**
 * 一条消息。新版由 MessageFragment 从 message/v2/getMessageByPage 的 data[] 逐项填入；
 * 旧版由 message/getMessages 返回，并作为 Serializable extra "message" 传给详情页。
 */
public class Message implements Serializable {
    /**
     * Defaults to 0 when never set.
     */
    private int id;
    private String title;
    private String content;
    private String picture;
    private String source;
    private String acceptor;
    private int status;
    /**
     * MessageAdapter shows this as-is, so it must already be formatted text.
     */
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setAcceptor(String acceptor) {
        this.acceptor = acceptor;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
