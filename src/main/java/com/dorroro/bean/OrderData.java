/*
 * One page of bus orders: pageBean carries the page number and total count, and resultList carries
 * the orders on that page.
 */
package com.dorroro.bean;

import java.util.List;

/**
 * 一页汽车票订单
 */
public class OrderData {
    private PageBean pageBean;
    private List<OrderItem> resultList;

    public PageBean getPageBean() {
        return pageBean;
    }

    public void setPageBean(PageBean pageBean) {
        this.pageBean = pageBean;
    }

    public List<OrderItem> getResultList() {
        return resultList;
    }

    public void setResultList(List<OrderItem> resultList) {
        this.resultList = resultList;
    }
}
