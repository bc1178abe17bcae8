/*
 * Holds one insurance product: a goods id and name, a price and a product id. It is Serializable,
 * so it can travel in Intent extras or bundles. Every field is a String or an int, so
 * serialization needs nothing more.
 */
package com.dorroro.bean;

import java.io.Serializable;

/**
 * 保险产品
 */
public class InsuranceBean implements Serializable {
    private String goodsid;
    private String goodsname;
    /**
     * The price is an int, so this bean cannot hold fractional amounts.
     */
    private int price;
    private int productid;

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }
}
