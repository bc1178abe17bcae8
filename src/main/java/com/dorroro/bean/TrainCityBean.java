/*
 * Holds one railway station as three text fields, a name, a code and a first character, each
 * passed through a plain getter and setter with no checks or derived values.
 */
package com.dorroro.bean;

/**
 * 火车站
 */
public class TrainCityBean {
    private String station_name;
    private String station_code;
    private String first_char;

    public String getStation_name() {
        return station_name;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    public String getStation_code() {
        return station_code;
    }

    public void setStation_code(String station_code) {
        this.station_code = station_code;
    }

    public String getFirst_char() {
        return first_char;
    }

    public void setFirst_char(String first_char) {
        this.first_char = first_char;
    }
}
