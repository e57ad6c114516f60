/*
 * Holds one order record as eight strings, each behind a plain getter and setter with no checks,
 * so a field reads as null until it is set. ResForyxtOrderQuery keeps a list of these records in
 * its order_lists field.
 */
package cn.edu.gartadex.jwtapp.nfc.bean;

public class OrderListsBean {

    private String print_no;
    private String payment_id;
    private String order_state;
    private String pay_time;
    /**
     * total_fee is a String here, while ResForAliPayOrderRefund keeps a field of the same name as
     * an int, so a value moved between the two must be converted by the caller.
     */
    private String total_fee;
    private String pay_channel;
    private String physic_no;
    private String card_no;


    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getPay_channel() {
        return pay_channel;
    }

    public void setPay_channel(String pay_channel) {
        this.pay_channel = pay_channel;
    }
    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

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
