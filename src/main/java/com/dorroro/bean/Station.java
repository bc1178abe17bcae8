/*
 * Holds one stop on a route: the product id it belongs to and the station's name.
 */
package com.dorroro.bean;

/**
 * 途经站
 */
public class Station {
    private int productid;
    private String stationname;

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public String getStationname() {
        return stationname;
    }

    public void setStationname(String stationname) {
        this.stationname = stationname;
    }
}
