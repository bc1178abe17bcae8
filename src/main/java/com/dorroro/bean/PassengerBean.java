/*
 * Groups one product line of an order with its passenger and insurance entries: boarding place and
 * time, goods and product codes, quantity, ticket type, and two lists of Listordertickets. The
 * accessors pass values and list references straight through. A list returned by a getter is the
 * same object the bean holds, so changes to it show in the bean. toString gives a readable dump
 * for logs.
 */
package com.dorroro.bean;

import java.util.List;

/**
 * 乘机人信息  改签／退票  订单详情查询
 */

public class PassengerBean {
    private  String firststation ; //上车地点
    private  String usetime ; //上车时间
    private  String goods_id ; //商品编码
    private  int product_id ; //产品编码
    private  int qty ; //数量
    private  int typeid ; //票类别
    private  String productname ; //产品名称
    private List<Listordertickets> listordertickets ; //乘机人信息
    /**
     * Insurance entries reuse the Listordertickets element type, so both lists hold the same kind
     * of object.
     */
    private List<Listordertickets> listorderinsurances; //保险信息

    @Override
    public String toString() {
        // Concatenates each field in order. Null Strings and lists print as the text null, and
        // each list prints through its own toString.
        return "PassengerBean{" +
                "goods_id='" + goods_id + "'" +
                "firststation='" + firststation + "'" +
                "usetime='" + usetime + "'" +
                ", product_id=" + product_id +
                ", qty=" + qty +
                ", typeid=" + typeid +
                ", productname='" + productname + '\'' +
                ", listordertickets=" + listordertickets +
                ", listorderinsurances=" + listorderinsurances +
                '}';
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public List<Listordertickets> getListorderinsurances() {
        return listorderinsurances;
    }

    public void setListorderinsurances(List<Listordertickets> listorderinsurances) {
        this.listorderinsurances = listorderinsurances;
    }

    public String getFirststation() {
        return firststation;
    }

    public void setFirststation(String firststation) {
        this.firststation = firststation;
    }

    public String getUsetime() {
        return usetime;
    }

    public void setUsetime(String usetime) {
        this.usetime = usetime;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public List<Listordertickets> getListordertickets() {
        return listordertickets;
    }

    /**
     * Stores the caller's list reference rather than a copy, and accepts null.
     */
    public void setListordertickets(List<Listordertickets> listordertickets) {
        this.listordertickets = listordertickets;
    }
}
