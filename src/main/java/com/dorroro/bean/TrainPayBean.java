/*
 * Holds one payment record for a train ticket order: orderid and paymentid as text, an int id that
 * defaults to 0 when unset, and payNameCode, all through plain getters and setters.
 */
package com.dorroro.bean;

/**
 * 火车票支付单
 */
public class TrainPayBean {
    private String orderid;
    private String paymentid;
    private int id;
    private String payNameCode;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPaymentid() {
        return paymentid;
    }

    public void setPaymentid(String paymentid) {
        this.paymentid = paymentid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPayNameCode() {
        return payNameCode;
    }

    public void setPayNameCode(String payNameCode) {
        this.payNameCode = payNameCode;
    }
}
