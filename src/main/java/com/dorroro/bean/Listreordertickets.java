/*
 * Holds one passenger line of a reorder with the same four fields and constructors as
 * Listordertickets. It is a separate type, so the two cannot stand in for each other where one is
 * expected.
 */
package com.dorroro.bean;

public class Listreordertickets {
    private String idcard;
    private String passengername;
    private String mobile;
    private String goods_id;

    @Override
    public String toString() {
        return "Listreordertickets{" +
                "idcard='" + idcard + '\'' +
                ", passengername='" + passengername + '\'' +
                ", mobile='" + mobile + '\'' +
                ", goods_id='" + goods_id + '\'' +
                '}';
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * Leaves goods_id null until setGoods_id is called or the four-argument constructor is used.
     */
    public Listreordertickets(String idcard, String passengername, String mobile) {
        this.idcard = idcard;
        this.passengername = passengername;
        this.mobile = mobile;
    }

    /**
     * Fills every field in one call.
     */
    public Listreordertickets(String idcard, String passengername, String mobile, String goods_id) {
        this.idcard = idcard;
        this.passengername = passengername;
        this.mobile = mobile;
        this.goods_id = goods_id;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getPassengername() {
        return passengername;
    }

    public void setPassengername(String passengername) {
        this.passengername = passengername;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
