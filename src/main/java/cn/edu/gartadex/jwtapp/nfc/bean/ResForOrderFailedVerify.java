/*
 * Holds the nine string values exchanged when a card write is checked for failure, each behind a
 * plain getter and setter with no checks. It shares eight fields with ResForApply and ResForInit
 * but carries verify_result in place of apdus.
 */
package cn.edu.gartadex.jwtapp.nfc.bean;

import java.io.Serializable;

/**
 * 写卡是否失败通知服务器
 */

public class ResForOrderFailedVerify implements Serializable{

    private String print_no;//印刷流水号
    private String payment_id;//支付订单号
    private String trade_no;//订单流水号  充值流水号
    /**
     * verify_result is a free String and not a boolean: the class fixes no set of values and never
     * reads it, and an unset field reads as null rather than false, so callers must handle null
     * apart from any result value.
     */
    private String verify_result;//校验结果
    private String card_no;//票卡编号
    private String physic_no;//票卡物理编码
    private String timestamp;//时间戳
    private String noncestr;//随机字符串
    private String sign;//签名

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getPhysic_no() {
        return physic_no;
    }

    public void setPhysic_no(String physic_no) {
        this.physic_no = physic_no;
    }

    public String getPrint_no() {
        return print_no;
    }

    public void setPrint_no(String print_no) {
        this.print_no = print_no;
    }
    
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
    

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getVerify_result() {
        return verify_result;
    }

    public void setVerify_result(String verify_result) {
        this.verify_result = verify_result;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }


}
