/*
 * Holds the text of one home-page notice, read and written through accessors.
 */
package com.dorroro.bean;

/**
 * 首页公告
 */
public class HomeNotice {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
