/*
 * Holds a card description and the csh text, both read-only after parsing.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * cst/getCstInfo 返回的卡片说明和客服电话。
 */
public class CstCategory {
    private String csh; // 客服电话
    private String description;

    public String getCsh() {
        return csh;
    }

    public String getDescription() {
        return description;
    }
}
