/*
 * Holds one page of train ticket orders: the page number plus its rows of TrainOrderItem, passed
 * through getters and setters unchanged.
 */
package com.dorroro.bean;

import java.util.List;

/**
 * 一页火车票订单
 */
public class TrainOrderData {
    private int page;
    private List<TrainOrderItem> rows;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<TrainOrderItem> getRows() {
        return rows;
    }

    public void setRows(List<TrainOrderItem> rows) {
        this.rows = rows;
    }
}
