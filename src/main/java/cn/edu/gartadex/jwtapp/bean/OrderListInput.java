/*
 * Write-only query body with a category, a page number and an id card.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * 订单列表查询条件：分类、页码（从 1 开始）和身份证号。
 */
public class OrderListInput {
    private int category;
    /**
     * Pages start at 1, so leaving this unset keeps 0, which is below the first page.
     */
    private int pageNum;
    private String idCard;

    public void setCategory(int category) {
        this.category = category;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
