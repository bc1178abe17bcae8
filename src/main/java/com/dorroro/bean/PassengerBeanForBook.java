/*
 * Holds one product line of a rebooking order: goods and product codes, quantity, ticket type,
 * product name, and two lists of Listreordertickets for passengers and insurance. It follows
 * PassengerBean's layout without the boarding place and time, and uses the rebooking ticket
 * element type. Accessors pass values and list references through unchanged.
 */
package com.dorroro.bean;

import java.util.List;

/**
 * 乘机人信息  改签／退票  订单详情查询
 */

public class PassengerBeanForBook {
    private  String goods_id ; //商品编码
    private  int product_id ; //产品编码
    private  int qty ; //数量
    private  int typeid ; //票类别
    private  String productname ; //产品名称
    /**
     * Both lists are typed to Listreordertickets, so they cannot hold the Listordertickets entries
     * used by the other passenger beans.
     */
    private List<Listreordertickets> listreordertickets ; //乘机人信息
    private List<Listreordertickets> listreorderinsurances; //保险信息

    @Override
    public String toString() {
        // Prints under the PassengerBean label and renders each list through its own toString; a
        // null field prints as null.
        return "PassengerBean{" +
                "goods_id='" + goods_id + "'" +
                ", product_id=" + product_id +
                ", qty=" + qty +
                ", typeid=" + typeid +
                ", productname='"+productname + "\'" +
                ", listreordertickets=" + listreordertickets +
                ", listreorderinsurances=" + listreorderinsurances +
                '}';
    }

    public List<Listreordertickets> getListreorderinsurances() {
        return listreorderinsurances;
    }

    public void setListreorderinsurances(List<Listreordertickets> listreorderinsurances) {
        this.listreorderinsurances = listreorderinsurances;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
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

    public List<Listreordertickets> getListreordertickets() {
        return listreordertickets;
    }

    public void setListreordertickets(List<Listreordertickets> listreordertickets) {
        this.listreordertickets = listreordertickets;
    }
}
