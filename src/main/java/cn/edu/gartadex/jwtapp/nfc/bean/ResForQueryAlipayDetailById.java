/*
 * Holds the single payment_id of an order lookup, readable through its getter only.
 */
package cn.edu.gartadex.jwtapp.nfc.bean;

/**
 * QueryAlipayDetailById 的 resp_detail：按商户订单号查到的支付宝支付订单。
 */
public class ResForQueryAlipayDetailById {
    private String payment_id; // 支付订单号

    public String getPayment_id() {
        return payment_id;
    }
}
