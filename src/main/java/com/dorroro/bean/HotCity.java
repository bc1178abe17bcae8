/*
 * Holds a popular city's name together with its province, both as plain strings with accessors.
 */
package com.dorroro.bean;

/**
 * 热门城市
 */
public class HotCity {
    private String city;
    private String province;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
