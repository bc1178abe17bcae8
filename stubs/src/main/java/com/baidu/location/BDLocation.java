// Stands in for Baidu location SDK's BDLocation: a located place, set by the caller or a test.
package com.baidu.location;

public class BDLocation {
    public static final int TypeServerError = 167;

    private int locType;
    private String city;
    private String province;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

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
