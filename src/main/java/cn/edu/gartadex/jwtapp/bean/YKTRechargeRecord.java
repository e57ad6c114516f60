/*
 * Holds one recharge record as String fields, each with a getter and setter; amounts, times and
 * states are all text, and nothing is parsed or validated. The underscore field names carry over
 * into the accessor names, for example getPay_time.
 */
package cn.edu.gartadex.jwtapp.bean;

public class YKTRechargeRecord {
    private String physic_no;
    private String pay_time;
    /**
     * The state is text, so compare with "1".equals(...) or "3".equals(...); a null or any other
     * code falls outside both documented cases.
     */
    private String order_state;// 1 为支付成功  3为撤销
    private String card_no;
    private String print_no;
    private String payment_id;
    private String identifid;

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

    /**
     * The amount is kept as a String; turning it into a number, and handling null, is left to
     * callers.
     */
    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    /**
     * These fields are declared after their accessors; Java lets methods use fields declared later
     * in the class, so the order has no effect.
     */
    private String pay_channel;
    private String total_fee;

    public String getPhysic_no() {
        return physic_no;
    }

    public void setPhysic_no(String physic_no) {
        this.physic_no = physic_no;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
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
}
