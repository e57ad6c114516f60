/*
 * Holds the nine string values returned when a top-up is initialised, each with a plain getter and
 * setter and no checks, so an unset field reads as null. Its fields match ResForApply name for
 * name, but the physic_no accessors are get_physic_no and set_physic_no rather than getPhysic_no
 * and setPhysic_no.
 */
package cn.edu.gartadex.jwtapp.nfc.bean;

import java.io.Serializable;

/**
 * 武汉通票卡充值初始化数据
 */

public class ResForInit implements Serializable{

    private String print_no;//印刷流水号
    private String payment_id;//支付订单号
    private String trade_no;//交易流水号 IC模块流水号
    private String apdus;//写卡APDU指令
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

    /**
     * Under JavaBeans naming this pair describes a property called _physic_no, not physic_no, so
     * tools that map fields through accessors see a different name here than in the other beans.
     */
    public String get_physic_no() {
        return physic_no;
    }

    public void set_physic_no(String physic_no) {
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

    public String getApdus() {
        return apdus;
    }

    public void setApdus(String apdus) {
        this.apdus = apdus;
    }
    
    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }


}
