/*
 * Holds the ten string values that report a top-up card write, each behind a plain getter and
 * setter with no checks or conversion. It carries the same identifiers and the timestamp, noncestr
 * and sign trio as ResForApply, with write_code and write_time in place of apdus. Nothing here
 * parses write_time or checks write_code, and any field left unset reads as null.
 */
package cn.edu.gartadex.jwtapp.nfc.bean;

import java.io.Serializable;

/**
 * 武汉通票卡充值结果上传
 */

public class ResForUpload implements Serializable{

    private String print_no;//印刷流水号
    private String payment_id;//支付订单号
    private String trade_no;//订单/充值流水号
    private String write_code;//写卡结果
    /**
     * write_time and timestamp are separate strings; this class neither fills one from the other
     * nor compares them, so each must be set on its own.
     */
    private String write_time;//写卡时间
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
    

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }
    
    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }
    
    public String getWrite_code() {
        return write_code;
    }

    public void setWrite_code(String write_code) {
        this.write_code = write_code;
    }

    public String getWrite_time() {
        return write_time;
    }

    public void setWrite_time(String write_time) {
        this.write_time = write_time;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

}
