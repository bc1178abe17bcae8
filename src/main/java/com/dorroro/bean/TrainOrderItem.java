/*
 * Holds one train ticket order as a plain bean of text, number and list fields, each read and
 * written through a getter and setter that store or return the value with no checks or conversion.
 * Nothing in the class derives one field from another, so every value is only as complete as
 * whatever filled it. The passengers list is held by reference: the getter returns the same list
 * that was set, so changes made through it show in this order.
 */
package com.dorroro.bean;

import java.util.List;

/**
 * 火车票订单
 */
public class TrainOrderItem {
    /**
     * orderid is text while id is a primitive int; the two are kept apart and neither is computed
     * from the other.
     */
    private String orderid;
    private int id;
    private String orderNumber;
    private String checi;
    private String from_station_name;
    private String from_station_code;
    private String to_station_name;
    private String to_station_code;
    /**
     * Dates and times stay as the text they were given; nothing here parses them or checks their
     * format.
     */
    private String run_start_date;
    private String train_time;
    private String arrive_time;
    /**
     * qty is a primitive int, so an order whose quantity was never set reads as 0 rather than
     * null.
     */
    private int qty;
    /**
     * finalAmount and insAmount are boxed Floats, so they can be null when absent; unboxing either
     * into a float without a null check throws NullPointerException.
     */
    private Float finalAmount;
    private Float insAmount;
    /**
     * status, payStatus and refundOnline are primitive ints that default to 0 when unset, so a 0
     * cannot be told apart from a missing value.
     */
    private int status;
    private int payStatus;
    private int refundOnline;
    private String mobile;
    private String createdTime;
    private String fromOrderid;
    private String oldorderid;
    private String reqtoken;
    /**
     * Null until setPassengers is called; callers should check before iterating.
     */
    private List<TrainOrderPassengers> passengers;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getCheci() {
        return checi;
    }

    public void setCheci(String checi) {
        this.checi = checi;
    }

    public String getFrom_station_name() {
        return from_station_name;
    }

    public void setFrom_station_name(String from_station_name) {
        this.from_station_name = from_station_name;
    }

    public String getFrom_station_code() {
        return from_station_code;
    }

    public void setFrom_station_code(String from_station_code) {
        this.from_station_code = from_station_code;
    }

    public String getTo_station_name() {
        return to_station_name;
    }

    public void setTo_station_name(String to_station_name) {
        this.to_station_name = to_station_name;
    }

    public String getTo_station_code() {
        return to_station_code;
    }

    public void setTo_station_code(String to_station_code) {
        this.to_station_code = to_station_code;
    }

    public String getRun_start_date() {
        return run_start_date;
    }

    public void setRun_start_date(String run_start_date) {
        this.run_start_date = run_start_date;
    }

    public String getTrain_time() {
        return train_time;
    }

    public void setTrain_time(String train_time) {
        this.train_time = train_time;
    }

    public String getArrive_time() {
        return arrive_time;
    }

    public void setArrive_time(String arrive_time) {
        this.arrive_time = arrive_time;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public Float getFinalAmount() {
        return finalAmount;
    }

    public void setFinalAmount(Float finalAmount) {
        this.finalAmount = finalAmount;
    }

    public Float getInsAmount() {
        return insAmount;
    }

    public void setInsAmount(Float insAmount) {
        this.insAmount = insAmount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getRefundOnline() {
        return refundOnline;
    }

    public void setRefundOnline(int refundOnline) {
        this.refundOnline = refundOnline;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getFromOrderid() {
        return fromOrderid;
    }

    public void setFromOrderid(String fromOrderid) {
        this.fromOrderid = fromOrderid;
    }

    public String getOldorderid() {
        return oldorderid;
    }

    public void setOldorderid(String oldorderid) {
        this.oldorderid = oldorderid;
    }

    public String getReqtoken() {
        return reqtoken;
    }

    public void setReqtoken(String reqtoken) {
        this.reqtoken = reqtoken;
    }

    public List<TrainOrderPassengers> getPassengers() {
        return passengers;
    }

    public void setPassengers(List<TrainOrderPassengers> passengers) {
        this.passengers = passengers;
    }
}
