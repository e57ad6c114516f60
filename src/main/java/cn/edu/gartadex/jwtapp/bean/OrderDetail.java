package cn.edu.gartadex.jwtapp.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Order record. Prices, times and codes are all strings, so compare them with equals and parse
 * them before doing any arithmetic.
 */
public class OrderDetail implements Serializable {

    /**
     * Pay codes are strings, not ints. Comparing them with == only works on identical instances,
     * so use equals.
     */
    public static final String PAYED = "10000";
    public static final String CANCELED = "10002";
    public static final String PAYING = "10003";
    public static final String UNPAY = "10004";
    /**
     * Labels keyed by the code constants above. Adding a new code needs a matching put in the
     * static block, or that code has no label. The map is static, so it is shared by every
     * instance.
     */
    private static HashMap<String, String> payMap = new HashMap<>();

    static {
        payMap.put(PAYED, "已完结");
        payMap.put(UNPAY, "待缴费");
        payMap.put(PAYING, "支付中");
        payMap.put(CANCELED, "已取消");
    }

    private String orderName; // 订单名称

    private String orderTime; // 订单创建时间

    private String orderNum; // 订单编号

    private String orderPrice; // 订单价格

    private String orderType; // 订单类型

    private String uuid;//订单的唯一标识

    private String orderPay; // 订单付款情况

    private String orderPayCards; // 订单的付款卡号

    private String userName; // 订单的付款人
    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOrderPay() {
        return orderPay;
    }

    public void setOrderPay(String orderPay) {
        this.orderPay = orderPay;
    }

    public String getOrderPayCards() {
        return orderPayCards;
    }

    public void setOrderPayCards(String orderPayCards) {
        this.orderPayCards = orderPayCards;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserCards() {
        return userCards;
    }

    public void setUserCards(String userCards) {
        this.userCards = userCards;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getPidStatus() {
        return pidStatus;
    }

    public void setPidStatus(String pidStatus) {
        this.pidStatus = pidStatus;
    }

    private String userCards; // 付款人的学工号
    private String sellerName; // 订单卖方名称
    private String pidStatus; // 订单状态
    /**
     * Separate int status beside the pidStatus string. It reads 0 when never set.
     */
    private int status;


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "OrderDetail{" +
                "orderName='" + orderName + '\'' +
                ", orderTime='" + orderTime + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", orderPrice='" + orderPrice + '\'' +
                ", orderType='" + orderType + '\'' +
                ", uuid='" + uuid + '\'' +
                ", orderPay='" + orderPay + '\'' +
                ", orderPayCards='" + orderPayCards + '\'' +
                ", userName='" + userName + '\'' +
                ", userCards='" + userCards + '\'' +
                ", sellerName='" + sellerName + '\'' +
                ", pidStatus='" + pidStatus + '\'' +
                ", status=" + status +
                '}';
    }
}
