/*
 * Holds one city record: its name, province, spelling forms, start-city id and version, plus
 * sortLetters for sorted display. Every field is a String with a plain getter and setter, and
 * nothing is checked or derived.
 */
package com.dorroro.bean;

public class CityItem {
    private String cityname;
    private String firstchar;
    /**
     * longspell, shortspell and firstchar are stored as given. Nothing here derives them from
     * cityname or from one another.
     */
    private String longspell;
    private String province;
    private String shortspell;
    private String startcityid;
    private String version;
    private String sortLetters;  //显示数据拼音的首字母
    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getFirstchar() {
        return firstchar;
    }

    public void setFirstchar(String firstchar) {
        this.firstchar = firstchar;
    }

    public String getLongspell() {
        return longspell;
    }

    public void setLongspell(String longspell) {
        this.longspell = longspell;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getShortspell() {
        return shortspell;
    }

    public void setShortspell(String shortspell) {
        this.shortspell = shortspell;
    }

    public String getStartcityid() {
        return startcityid;
    }

    public void setStartcityid(String startcityid) {
        this.startcityid = startcityid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
