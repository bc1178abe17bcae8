/*
 * Describes a departure city with its id, province, city name, full and short spellings, and first
 * character. It can be built empty and filled through setters, or filled at once through the
 * six-argument constructor. No field is checked or derived from another.
 */
package com.dorroro.bean;

/**
 * 出发城市
 */

public class StartCityBean {

    private int startcityid ;  //出发地ID
    private String province  ;  //所属省
    private String cityname  ;  //所属市
    private String longspell  ;  //城市长拼音
    private String shortspell  ;  //城市简写
    private String firstchar  ;  //首字符

    /**
     * Leaves startcityid at 0 and every String null until set.
     */
    public StartCityBean() {
    }

    /**
     * Arguments come in the order id, province, city, long spelling, short spelling, first
     * character. All arguments after the id are Strings, so swapped arguments compile without
     * error.
     */
    public StartCityBean(int startcityid,String province, String cityname, String longspell, String shortspell, String firstchar) {
        this.cityname = cityname;
        this.firstchar = firstchar;
        this.longspell = longspell;
        this.province = province;
        this.shortspell = shortspell;
        this.startcityid = startcityid;
    }

    public int getStartcityid() {
        return startcityid;
    }

    public void setStartcityid(int startcityid) {
        this.startcityid = startcityid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getLongspell() {
        return longspell;
    }

    public void setLongspell(String longspell) {
        this.longspell = longspell;
    }

    public String getShortspell() {
        return shortspell;
    }

    public void setShortspell(String shortspell) {
        this.shortspell = shortspell;
    }

    public String getFirstchar() {
        return firstchar;
    }

    public void setFirstchar(String firstchar) {
        this.firstchar = firstchar;
    }


}
