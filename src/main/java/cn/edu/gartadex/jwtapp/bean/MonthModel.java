package cn.edu.gartadex.jwtapp.bean;

/**
 * 月份选择轮中的一项。z 是月份数字的文本，如 "8"。
 */
public class MonthModel {
    private String z;

    public MonthModel() {
    }

    public MonthModel(String z) {
        this.z = z;
    }

    public String getZ() {
        return z;
    }

    public void setZ(String z) {
        this.z = z;
    }
}
