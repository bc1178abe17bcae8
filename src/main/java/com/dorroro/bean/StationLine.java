/*
 * Holds the start and stop city and province names of a route as four Strings, each read and
 * written through a plain getter and setter with no checks.
 */
package com.dorroro.bean;

/**
 * 出发地/到达地 汉字表示
 */

public class StationLine {

    private String startcity;
    private String stopcity;
    /**
     * Named arrProvince while the start side uses startprovince, so the two province fields do not
     * follow one naming pattern.
     */
    private String arrProvince;
    private  String startprovince;

    public String getStartcity() {
        return startcity;
    }

    public void setStartcity(String startcity) {
        this.startcity = startcity;
    }

    public String getStopcity() {
        return stopcity;
    }

    public void setStopcity(String stopcity) {
        this.stopcity = stopcity;
    }

    public String getArrProvince() {
        return arrProvince;
    }

    public void setArrProvince(String arrProvince) {
        this.arrProvince = arrProvince;
    }

    public String getStartprovince() {
        return startprovince;
    }

    public void setStartprovince(String startprovince) {
        this.startprovince = startprovince;
    }
}
