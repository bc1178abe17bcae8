/*
 * Carries one rebooking order row with the same amount, status, buyer and channel fields as
 * OrderItem. It is keyed by reOrder_id, and its detail and discount fields are named
 * lstreorderdetail and listreorderpmt. It shares no type with OrderItem, so code that reads both
 * must map each field separately. All accessors store and return values unchanged, with no
 * validation or derived amounts; primitives start at 0 and Strings at null.
 */
package com.dorroro.bean;

/**
 * 改签订单项
 */

public class OrderItemForBook {

    //order_id为reOrder_id
    private long reOrder_id ;
    private String productname  ;
    /**
     * Detail address of the rebooking order. Its accessors, getLstreorderdetail and
     * setLstreorderdetail, sit at the end of the class rather than near the other detail
     * accessors.
     */
    private String lstreorderdetail ;
    /**
     * A short like listorderpmt in OrderItem, so it holds only -32768 to 32767 and a larger value
     * must be cast and wraps.
     */
    private short listreorderpmt ;

    /**
     * Unlike in OrderItem, the status and amount fields here carry no code lists. Nothing in this
     * class fixes their meaning or range, and an unset int reads 0.
     */
    private int paystatus ;
    /**
     * final_amount, payed, discount, pmt_amount, service_amount and total_amount are stored as
     * independent floats, so changing one never updates another.
     */
    private float final_amount ;
    private float  payed  ;
    private String updatedtime  ;
    private String paytype_code  ;
    private String mobile  ;
    private float discount ;
    private float pmt_amount  ;
    private float service_amount  ;
    private String createdtime  ;
    private float total_amount ;
    private String userid  ;
    private String ip  ;
    private int memberid ;
    private String channelorderid  ;
    private String name ;
    private String channel  ;
    private String source  ;
    private int status ;


    public long getReOrder_id() {
        return reOrder_id;
    }

    /**
     * Takes a long, so an order number held as text must be parsed before it is set.
     */
    public void setReOrder_id(long reOrder_id) {
        this.reOrder_id = reOrder_id;
    }

    public int getPaystatus() {
        return paystatus;
    }

    public void setPaystatus(int paystatus) {
        this.paystatus = paystatus;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public float getFinal_amount() {
        return final_amount;
    }

    public void setFinal_amount(float final_amount) {
        this.final_amount = final_amount;
    }

    public float getPayed() {
        return payed;
    }

    public void setPayed(float payed) {
        this.payed = payed;
    }

    public String getUpdatedtime() {
        return updatedtime;
    }

    public void setUpdatedtime(String updatedtime) {
        this.updatedtime = updatedtime;
    }

    public String getPaytype_code() {
        return paytype_code;
    }

    public void setPaytype_code(String paytype_code) {
        this.paytype_code = paytype_code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public float getPmt_amount() {
        return pmt_amount;
    }

    public void setPmt_amount(float pmt_amount) {
        this.pmt_amount = pmt_amount;
    }

    public float getService_amount() {
        return service_amount;
    }

    public void setService_amount(float service_amount) {
        this.service_amount = service_amount;
    }

    public String getCreatedtime() {
        return createdtime;
    }

    public void setCreatedtime(String createdtime) {
        this.createdtime = createdtime;
    }

    public float getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(float total_amount) {
        this.total_amount = total_amount;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getMemberid() {
        return memberid;
    }

    public void setMemberid(int memberid) {
        this.memberid = memberid;
    }

    public String getChannelorderid() {
        return channelorderid;
    }

    public void setChannelorderid(String channelorderid) {
        this.channelorderid = channelorderid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLstreorderdetail() {
        return lstreorderdetail;
    }

    public void setLstreorderdetail(String lstreorderdetail) {
        this.lstreorderdetail = lstreorderdetail;
    }

    public short getListreorderpmt() {
        return listreorderpmt;
    }

    public void setListreorderpmt(short listreorderpmt) {
        this.listreorderpmt = listreorderpmt;
    }


}
