/*
 * Gson model of a new payment order reply: a status code, a message and order details holding an
 * order number and a payment page address. The caller reads getData only after checking the code,
 * since data is null when the reply carries none.
 */
package cn.edu.gartadex.jwtapp.activity.traffic.bean;

/**
 * jgjf/order/getCarOrder、getJdsOrder 的响应：新建的缴款订单。
 */
public class OrderBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Both fields are read-only strings; either is null when its key is missing from the reply.
     */
    public static class DataBean {
        private String orderNum; // 订单号
        private String payUrl; // 支付页面地址

        public String getOrderNum() {
            return orderNum;
        }

        public String getPayUrl() {
            return payUrl;
        }
    }
}
