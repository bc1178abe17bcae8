/*
 * Holds one bus departure from the ticket list and passes it between screens as a Parcelable.
 * Instead of writing each field, writeToParcel stores the whole object as one fastjson string, and
 * CREATOR parses that string back. fastjson goes through getters and setters, so a new field needs
 * both to survive the trip.
 */
package com.dorroro.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.fastjson.JSON;

/**
 * 一个汽车班次（车票）
 */
public class TicketList implements Parcelable {
    private String departdate;
    private String departtime;
    private String firststation;
    private String goodsid;
    private String goodsname;
    private int islocked;
    private String itemno;
    private String partnercode;
    /**
     * The price is a float, so fares with decimals fit here, unlike InsuranceBean's int price.
     */
    private float price;
    private int productid;
    private int qty;

    public String getDepartdate() {
        return departdate;
    }

    public void setDepartdate(String departdate) {
        this.departdate = departdate;
    }

    public String getDeparttime() {
        return departtime;
    }

    public void setDeparttime(String departtime) {
        this.departtime = departtime;
    }

    public String getFirststation() {
        return firststation;
    }

    public void setFirststation(String firststation) {
        this.firststation = firststation;
    }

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

    public int getIslocked() {
        return islocked;
    }

    public void setIslocked(int islocked) {
        this.islocked = islocked;
    }

    public String getItemno() {
        return itemno;
    }

    public void setItemno(String itemno) {
        this.itemno = itemno;
    }

    public String getPartnercode() {
        return partnercode;
    }

    public void setPartnercode(String partnercode) {
        this.partnercode = partnercode;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags apply.
        return 0;
    }

    // 以JSON文本写入Parcel，字段与服务器的键一致
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are ignored, and a single string carries every field, so the parcel's size grows
        // with the JSON text.
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Parcelable.Creator<TicketList> CREATOR = new Parcelable.Creator<TicketList>() {

        @Override
        public TicketList createFromParcel(Parcel source) {
            // Must read exactly what writeToParcel wrote, which is one string, or the parcel falls
            // out of step.
            return JSON.parseObject(source.readString(), TicketList.class);
        }

        @Override
        public TicketList[] newArray(int size) {
            // Returns an array of null slots for the framework to fill.
            return new TicketList[size];
        }
    };
}
