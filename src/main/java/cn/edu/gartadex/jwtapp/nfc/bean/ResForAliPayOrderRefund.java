/*
 * Carries a refund query result as two identifiers, three int values and a random string, each
 * reached through a plain getter and setter with no checks. Unlike most beans here, it holds
 * total_fee, hasOrder and refund_ok as int, so an unset one reads as 0 rather than null.
 */
package cn.edu.gartadex.jwtapp.nfc.bean;

import java.io.Serializable;

/**
 * 支付宝支付  退款查询
 * 钱包退款金额查询接口返回数据格式
 */

public class ResForAliPayOrderRefund implements Serializable {

    private String openid ;
    private String payment_id;
    private int total_fee;//订单总金额
    /**
     * Nothing here limits hasOrder or refund_ok to 0 and 1; any int is accepted and returned as
     * given.
     */
    private int hasOrder;//用户是否有消费记录
    private int refund_ok;//退款是否成功
    private String noncestr;//随机字符串

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public int getHasOrder() {
        return hasOrder;
    }

    public void setHasOrder(int hasOrder) {
        this.hasOrder = hasOrder;
    }

    public int getRefund_ok() {
        return refund_ok;
    }

    public void setRefund_ok(int refund_ok) {
        this.refund_ok = refund_ok;
    }

    public int getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(int total_fee) {
        this.total_fee = total_fee;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }
    


}
