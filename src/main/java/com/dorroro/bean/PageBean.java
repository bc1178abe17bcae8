/*
 * Holds the paging state of a list reply: the current page number and totalCount.
 */
package com.dorroro.bean;

/**
 * 分页信息
 */
public class PageBean {
    private int page;
    private int totalCount;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
