/*
 * Holds a photo query reply: an int code and a DataBean wrapping one encoded image string.
 */
package cn.edu.gartadex.jwtapp.activity.traffic.bean;

/**
 * jgjf/carInfo/queryWfzp 的响应：违法照片。
 */
public class WFZPBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * zpstr1 是 URL 编码后的 Base64 图片。
     */
    public static class DataBean {
        /**
         * URL-decode this first, then Base64-decode it, to get the image bytes.
         */
        private String zpstr1;

        public String getZpstr1() {
            return zpstr1;
        }
    }
}
