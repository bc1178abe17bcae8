/*
 * Plain holder for one activity-page entry: its image address, its target link and its
 * description, set and read through accessors.
 */
package com.dorroro.bean;

/**
 * 活动页的一项：图片、链接和说明
 */
public class AppativitBean {
    private String imageurl;
    private String url;
    private String desc;

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
