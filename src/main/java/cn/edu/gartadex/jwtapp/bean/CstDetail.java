package cn.edu.gartadex.jwtapp.bean;

/**
 * Card detail. The balance is kept as text, so it must be parsed before any arithmetic.
 */
public class CstDetail {

    private String printno;//学工号
    private String balance;//余额
    /**
     * Compare with ISMAIN. An unset int reads 0, which matches none of the constants here.
     */
    private int ismaincard;//是否是主卡
    public static final int ISMAIN = 1;//是主卡

    /**
     * Compare with ISLOSS or EXCEPTION. 0 is neither.
     */
    private int status;//状态
    public static final int ISLOSS = 1;//是否是挂失

    public static final int EXCEPTION = 2;//异常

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
