package cn.edu.gartadex.jwtapp.bean;

/**
 * 月份选择轮中的一项。z 是两位数字的月份文本，如 "08"。
 */
public class MonthModel {
    private String z;

    public String getZ() {
        return z;
    }

    public void setZ(String z) {
        this.z = z;
    }
}
