/*
 * Holds the parsed reply of an order-status query: an int code, a message and one nested DataBean
 * carrying the two status integers.
 */
package cn.edu.gartadex.jwtapp.activity.traffic.bean;

/**
 * jgjf/order/queryOrderResult 的响应：订单的缴款和核销状态。
 */
public class OrderDetailBean {
    /**
     * Has no setter, so only reflection-based parsing can fill it; an absent value stays 0.
     */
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
     * jghxzt：0 未核销，1 处理失败（退款），2 处理成功；payStatus 小于 3 为未完成支付。
     */
    public static class DataBean {
        /**
         * Both states are 0 when the reply omits them, which the codes above read as not yet
         * handled.
         */
        private int jghxzt;
        private int payStatus;

        public int getJghxzt() {
            return jghxzt;
        }

        public int getPayStatus() {
            return payStatus;
        }
    }
}
