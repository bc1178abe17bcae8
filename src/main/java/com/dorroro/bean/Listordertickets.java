/*
 * Holds one passenger line of a ticket order: ID card, name, phone and an optional product id. It
 * has no no-arg constructor, so every instance is built with at least identity, name and phone.
 */
package com.dorroro.bean;

public class Listordertickets {
    /**
     * idcard	身份证号
     * passengername	乘机人姓名
     * mobile	乘机人电话
     * goods_id	产品ID
     */

    private String idcard;
    private String passengername;
    private String mobile;
    private String goods_id;

    /**
     * Prints all four fields for logging; an unset goods_id shows as null.
     */
    @Override
    public String toString() {
        return "Listordertickets{" +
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
     * Leaves goods_id null; set it later with setGoods_id or use the four-argument form.
     */
    public Listordertickets(String idcard, String passengername, String mobile) {
        this.idcard = idcard;
        this.passengername = passengername;
        this.mobile = mobile;
    }

    /**
     * Fills all four fields in one call.
     */
    public Listordertickets(String idcard, String passengername, String mobile, String goods_id) {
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
