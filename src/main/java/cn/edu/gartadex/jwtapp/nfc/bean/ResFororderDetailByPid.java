/*
 * Holds the thirteen string values that describe one order looked up by payment_id, each behind a
 * plain getter and setter with no checks. It covers every OrderListsBean field except order_state,
 * plus identifid, trade_no, order_status, pay_order_state, trade_time and wht_print_no. Unlike
 * most of the beans here it does not implement Serializable.
 */
package cn.edu.gartadex.jwtapp.nfc.bean;

/**
 * 根据支付订单 id获取订单详情
 */

public class ResFororderDetailByPid {
    private String identifid;//用户身份证号
    private String print_no;//流水号
    private String pay_channel;//支付渠道
    private String payment_id;//支付订单号
    private String trade_no;//订单流水号  充值流水号
    /**
     * order_status and pay_order_state are two independent strings; the class does not keep them
     * consistent, so a reader must check each one.
     */
    private String order_status;//订单状态
    private String pay_order_state;//支付状态
    private String trade_time;//写卡时间
    private String card_no;//票卡编号
    private String physic_no;//票卡物理编码
    /**
     * wht_print_no is stored apart from print_no, and neither is derived from the other.
     */
    private String wht_print_no;//武汉通印刷号
    private String pay_time;//支付时间
    /**
     * total_fee is a String here, not the int used in ResForAliPayOrderRefund.
     */
    private String total_fee;//支付总额

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getIdentifid() {
        return identifid;
    }

    public void setIdentifid(String identifid) {
        this.identifid = identifid;
    }

    public String getPay_channel() {
        return pay_channel;
    }

    public void setPay_channel(String pay_channel) {
        this.pay_channel = pay_channel;
    }
    public String getPhysic_no() {
        return physic_no;
    }

    public void setPhysic_no(String physic_no) {
        this.physic_no = physic_no;
    }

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

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getPay_order_state() {
        return pay_order_state;
    }

    public void setPay_order_state(String pay_order_state) {
        this.pay_order_state = pay_order_state;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getWht_print_no() {
        return wht_print_no;
    }

    public void setWht_print_no(String wht_print_no) {
        this.wht_print_no = wht_print_no;
    }

    public String getTrade_time() {
        return trade_time;
    }

    public void setTrade_time(String trade_time) {
        this.trade_time = trade_time;
    }
}
