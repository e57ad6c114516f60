/*
 * Holds one transaction row; time, type, amount and balance are all Strings, so sorting or summing
 * them needs parsing first.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * cst/getCstRecord 返回的一条收支记录。金额和余额都是文本。
 */
public class CstRecordForApp {
    private String time;
    private String type;
    private String amount;
    private String balance;

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }
}
