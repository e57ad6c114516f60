package cn.edu.gartadex.jwtapp.bean;

import java.io.Serializable;

/**
 * 一条资讯（information/getInformation）。列表点开详情时作为 Serializable extra 传递。
 */
public class Information implements Serializable {
    private String title;
    private String content;
    private String time;
    private String picture; // 图片地址，可为空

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
