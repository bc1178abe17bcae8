/*
 * Holds one page of end-city results: the items in resultList, paging data in pageBean, and an
 * empty field.
 */
package com.dorroro.bean;

import java.util.List;

public class EndCity {
    /**
     * Kept as a String here, unlike Flight's boolean, so it may be null and is not read as a flag.
     */
    private String empty;
    private PageBean pageBean;
    private List<EndCityItem> resultList;

    public String getEmpty() {
        return empty;
    }

    public void setEmpty(String empty) {
        this.empty = empty;
    }

    public PageBean getPageBean() {
        return pageBean;
    }

    public void setPageBean(PageBean pageBean) {
        this.pageBean = pageBean;
    }

    public List<EndCityItem> getResultList() {
        return resultList;
    }

    public void setResultList(List<EndCityItem> resultList) {
        this.resultList = resultList;
    }

}
