/*
 * Holds one month String; keeping the two-digit form makes labels sort and line up.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * 月份选择轮中的一项。month 是两位数字的月份文本，如 "08"。
 */
public class MonthModel {
    private String month;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
