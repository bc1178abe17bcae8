/*
 * Holds one page of flight results: the tickets in resultList, paging data in pageBean, and an
 * empty flag.
 */
package com.dorroro.bean;

import java.util.List;

public class Flight {

    /**
     * A primitive boolean, so it reads false when never set.
     */
    private boolean empty;
    private PageBean pageBean;
    private List<TicketList> resultList;

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public PageBean getPageBean() {
        return pageBean;
    }

    public void setPageBean(PageBean pageBean) {
        this.pageBean = pageBean;
    }

    public List<TicketList> getResultList() {
        return resultList;
    }

    public void setResultList(List<TicketList> resultList) {
        this.resultList = resultList;
    }

}
