/*
 * Groups the ten string values of a signing request or reply: card identifiers, order data,
 * app_id, and the sign, timestamp and noncestr trio. Each field has only a plain getter and setter
 * with no checks, so the class neither computes nor verifies sign; that value is stored and
 * returned exactly as set. Fields left unset read as null.
 */
package cn.edu.gartadex.jwtapp.nfc.bean;

import java.io.Serializable;

/**
 * 支付宝支付  签名
 */

public class ResForAliPayOrderSign implements Serializable{

    private String identifid;//身份标识，用户身份证或者其他有效证件号码
    private String out_trade_no;//订单号
    private String print_no;//印刷流水号
    private String physic_no;//票卡物理编码
    private String card_no;//票卡编号
    /**
     * order_info is one opaque string; this class does not split or parse it.
     */
    private  String order_info;//订单信息
    private String app_id;//app_id
    /**
     * sign is held apart from the values it covers, so a change to any other field after setSign
     * leaves sign as it was.
     */
    private String sign;//签名
    private String timestamp;//时间戳
    private String noncestr;//随机串

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getPrint_no() {
        return print_no;
    }

    public void setPrint_no(String print_no) {
        this.print_no = print_no;
    }

    public String getPhysic_no() {
        return physic_no;
    }

    public void setPhysic_no(String physic_no) {
        this.physic_no = physic_no;
    }

    public String getIdentifid() {
        return identifid;
    }

    public void setIdentifid(String identifid) {
        this.identifid = identifid;
    }
    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getOrder_info() {
        return order_info;
    }

    public void setOrder_info(String order_info) {
        this.order_info = order_info;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
