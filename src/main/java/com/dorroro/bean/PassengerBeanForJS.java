/*
 * Holds one order product line: item number, boarding place and time, goods and product codes,
 * quantity, ticket type, amount, unit price, and passenger and insurance lists of
 * Listordertickets. Its fields match PassengerBeanForAll except that firststation takes the place
 * of guid. Values and list references pass through the accessors unchanged, with no checks or
 * computed totals, and toString dumps every field.
 */
package com.dorroro.bean;

import java.util.List;

/**
 * 乘机人信息  改签／退票  订单详情查询
 */

public class PassengerBeanForJS {
    private  String itemno ; //票ID
    private  String firststation ; //上车地点
    private  String usetime ; //上车时间
    private  String goods_id ; //商品编码
    private  int product_id ; //产品编码
    private  int qty ; //数量
    /**
     * Named type_id rather than PassengerBean's typeid, so copying between those beans needs the
     * name mapped.
     */
    private  int type_id ; //票类别
    /**
     * Boxed Float, null until set, and kept apart from unitprice. Nothing multiplies unitprice by
     * qty, so for 3 tickets at 20.0 the caller must set 60.0 itself.
     */
    private  Float amount ;
    private  Float unitprice ; //单价
    private  String productname ; //产品名称
    private List<Listordertickets> listordertickets ; //乘机人信息
    private List<Listordertickets> listorderinsurances; //保险信息

    @Override
    public String toString() {
        // Prints under the PassengerBean label; amount and unitprice print as null when unset,
        // since they are boxed.
        return "PassengerBean{" +
                "goods_id='" + goods_id + "'" +
                "firststation='" + firststation + "'" +
                "usetime='" + usetime + "'" +
                "itemno='" + itemno + "'" +
                ", product_id=" + product_id +
                ", qty=" + qty +
                ", type_id=" + type_id +
                ", amount=" + amount +
                ", unitprice=" + unitprice +
                ", productname='" + productname + '\'' +
                ", listordertickets=" + listordertickets +
                ", listorderinsurances=" + listorderinsurances +
                '}';
    }

    public String getItemno() {
        return itemno;
    }

    public void setItemno(String itemno) {
        this.itemno = itemno;
    }

    public Float getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(Float unitprice) {
        this.unitprice = unitprice;
    }

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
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
     * Keeps the given list object itself, so later changes made by the caller show through
     * getListordertickets.
     */
    public void setListordertickets(List<Listordertickets> listordertickets) {
        this.listordertickets = listordertickets;
    }
}
