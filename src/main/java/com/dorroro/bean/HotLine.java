/*
 * Holds one popular route, stored as a single station string.
 */
package com.dorroro.bean;

/**
 * 热门线路
 */
public class HotLine {
    private String station;

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }
}
