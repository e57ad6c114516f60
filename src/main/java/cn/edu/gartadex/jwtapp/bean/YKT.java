/*
 * Holds one card's print number, balance, main-card flag and status, and is Serializable so it can
 * be written with Java object serialization; no field is checked.
 */
package cn.edu.gartadex.jwtapp.bean;

import java.io.Serializable;

public class YKT implements Serializable {
    private String printno;//卡号
    private String balance;//余额
    private int ismaincard;//是否是主卡
    /**
     * A plain int; nothing here limits it to 0 or 5, and any other code is stored as given.
     */
    private int status;//卡状态：  总共有8种，目前只用0正常，5冻结

    public String getPrintno() {
        return printno;
    }

    public void setPrintno(String printno) {
        this.printno = printno;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getIsmaincard() {
        return ismaincard;
    }

    public void setIsmaincard(int ismaincard) {
        this.ismaincard = ismaincard;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
