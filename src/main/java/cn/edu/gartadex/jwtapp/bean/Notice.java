/*
 * Holds a notice's title, description and url, all read-only; check url for null or empty before
 * opening it.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * 首页通知公告（getHomeInfo 的 data.notice）。url 为点开后的网页地址。
 */
public class Notice {
    private String title;
    private String description;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
