package cn.edu.gartadex.jwtapp.bean;

/**
 * 首页天气（getHomeInfo 的 data.weathers）：wendu 为温度，type 为天气名称，如 "中雨"。
 */
public class Weather {
    private String wendu;
    private String type;

    public String getWendu() {
        return wendu;
    }

    public String getType() {
        return type;
    }
}
