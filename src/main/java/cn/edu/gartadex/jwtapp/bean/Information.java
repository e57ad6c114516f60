/*
 * Holds one news item's title, content, time and picture address as read-only Strings. It is
 * Serializable with only String fields, so it passes whole through an Intent.
 */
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

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getPicture() {
        return picture;
    }
}
