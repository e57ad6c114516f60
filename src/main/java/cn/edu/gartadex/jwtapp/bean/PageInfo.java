/*
 * Holds one int total page count, which is 0 when never set.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * 分页信息。
 */
public class PageInfo {
    private int pageCount; // 总页数

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
