/*
 * Holds one tab label and its int category number, read-only after parsing.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * 资讯分类（information/getCategory）：标签名和分类编号。
 */
public class InformationCategory {
    private String name;
    private int category;

    public String getName() {
        return name;
    }

    public int getCategory() {
        return category;
    }
}
