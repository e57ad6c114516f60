/*
 * Holds a query reply made of an identifid, a sign, an int noncestr and a list of OrderListsBean
 * records, through plain accessors.
 */
package cn.edu.gartadex.jwtapp.nfc.bean;

import java.util.List;

/**
 *
 * 钱包退款 查询
 *
 */
public class ResForyxtOrderQuery  {

    private int noncestr;//随机字符串
    private String identifid;//用户身份证号
    private List<OrderListsBean> order_lists;
    private String sign;


    public int getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(int noncestr) {
        this.noncestr = noncestr;
    }

    public String getIdentifid() {
        return identifid;
    }

    public void setIdentifid(String identifid) {
        this.identifid = identifid;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object's
     * order_lists.
     */
    public List<OrderListsBean> getOrderList() {
        return order_lists;
    }

    public void setOrderList(List<OrderListsBean> order_lists) {
        this.order_lists = order_lists;
    }
}
