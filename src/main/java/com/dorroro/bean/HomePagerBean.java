/*
 * Holds one carousel image address, which is read-only through its single getter.
 */
package com.dorroro.bean;

/**
 * 首页轮播图
 */
public class HomePagerBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
