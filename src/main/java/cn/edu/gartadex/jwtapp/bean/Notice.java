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

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
