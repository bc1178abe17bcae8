/*
 * Holds one payment record for an order as a mutable bean: payment and trade numbers, pay method,
 * callback and return addresses, notification state, client IP, amount and a set of time stamps.
 * Every property is reached through a getter and setter pair that stores or returns the field as
 * given. There are no checks, conversions or derived values, so callers keep the fields consistent
 * with each other.
 */
package com.dorroro.bean;

/**
 * 支付详情
 */

public class OrderDetailPay {

    /**
     * All four time fields are raw strings. Nothing here parses or orders them, so their format is
     * whatever the caller sets.
     */
    private String updatedtime;  //更新时间
    private String backtime;  //支付后返回时间
    private String notifiedtime;  //支付接口通知时间
    private String createdtime;  //创建时间
    private String notify_url;  //回调通知URL
    private String payment_id;  //支付单号
    private String pay_name;  //支付方式
    private String order_id;  //订单号
    private String member_id;  //会员ID
    private String trade_no;  //支付流水号
    private String backurl;  //支付后返回地址
    private String notify_id;  //支付通知号
    /**
     * Kept as a String while status below is an Integer, so a success check on it compares text
     * such as "1", not a number.
     */
    private String notify_status;  //支付通知状态:( 1:成功、2:失败)
    private String ip;  //IP
    /**
     * Boxed Integer, so it stays null until set, and unboxing an unset value into an int throws
     * NullPointerException. No range check keeps it to the listed codes 1 to 7.
     */
    private Integer status;  //支付状态( 1:未支付、 2:已向接口发，支付中、3:支付成功、 4:支付失败、 5:退貨、6:退货失败、 7:关闭订单)
    private String paytype_code;  //支付方式代码
    /**
     * Boxed Float, null until set. A float holds about seven significant digits, so an amount like
     * 12345.67 may read back slightly different; the setter stores it unchanged.
     */
    private Float amount;  //支付金额

    public String getBacktime() {
        return backtime;
    }

    public void setBacktime(String backtime) {
        this.backtime = backtime;
    }

    public String getNotifiedtime() {
        return notifiedtime;
    }

    public void setNotifiedtime(String notifiedtime) {
        this.notifiedtime = notifiedtime;
    }

    public String getCreatedtime() {
        return createdtime;
    }

    public void setCreatedtime(String createdtime) {
        this.createdtime = createdtime;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getUpdatedtime() {
        return updatedtime;
    }

    public void setUpdatedtime(String updatedtime) {
        this.updatedtime = updatedtime;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getBackurl() {
        return backurl;
    }

    public void setBackurl(String backurl) {
        this.backurl = backurl;
    }

    public String getNotify_id() {
        return notify_id;
    }

    public void setNotify_id(String notify_id) {
        this.notify_id = notify_id;
    }

    public String getNotify_status() {
        return notify_status;
    }

    public void setNotify_status(String notify_status) {
        this.notify_status = notify_status;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPaytype_code() {
        return paytype_code;
    }

    public void setPaytype_code(String paytype_code) {
        this.paytype_code = paytype_code;
    }

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Accepts any value, including null or a code outside 1 to 7.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }
}
