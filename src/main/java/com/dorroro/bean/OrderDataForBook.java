/*
 * One page of rebook orders, shaped like OrderData, except that resultList holds OrderItemForBook
 * entries.
 */
package com.dorroro.bean;

import java.util.List;

/**
 * 一页改签订单
 */
public class OrderDataForBook {
    private PageBean pageBean;
    private List<OrderItemForBook> resultList;

    public PageBean getPageBean() {
        return pageBean;
    }

    public void setPageBean(PageBean pageBean) {
        this.pageBean = pageBean;
    }

    public List<OrderItemForBook> getResultList() {
        return resultList;
    }

    public void setResultList(List<OrderItemForBook> resultList) {
        this.resultList = resultList;
    }
}
