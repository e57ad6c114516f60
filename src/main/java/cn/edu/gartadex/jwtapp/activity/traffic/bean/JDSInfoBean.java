/*
 * Because data is the Serializable licence violation type, one parsed result can be put in an
 * Intent unchanged; data is null when the reply has no data key.
 */
package cn.edu.gartadex.jwtapp.activity.traffic.bean;

/**
 * jgjf/carInfo/queryJdsInfo 的响应：按决定书编号查到的违法（决定书），字段同驾驶证名下的违法。
 */
public class JDSInfoBean {
    private int code;
    private String message;
    private AllBindInfoBean.DataBean.JszInfoBean.WfListBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public AllBindInfoBean.DataBean.JszInfoBean.WfListBean getData() {
        return data;
    }
}
