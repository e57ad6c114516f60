/*
 * Holds one url string; it has no setter, so only reflection-based parsing can fill it.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * 图片地址：上传头像的返回、广告和 banner 列表的元素，也用作修改头像的请求体。
 */
public class PicPath {
    private String url;

    public String getUrl() {
        return url;
    }
}
