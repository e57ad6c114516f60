/*
 * Read-only holder of the newest version the server reports. It pairs a numeric versionCode with
 * the display versionName, the update notes and the download url.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * version/getVersion 返回的最新版本。force 为 YES 时强制更新。
 */
public class Version {
    private int versionCode;
    private String versionName;
    private int force;
    private String content; // 更新内容
    private String url; // 下载地址

    /**
     * The only named value of force; compare getForce() against it to decide whether the update is
     * mandatory.
     */
    public static final int YES = 1; // 强制更新

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getForce() {
        return force;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
