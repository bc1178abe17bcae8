/*
 * Holds one train run from a ticket search: its code, type, dates, times, both stations by name
 * and code, a partnercode and, for each seat class, a count and a price, all as text. Getters and
 * setters pass values through unchanged, so parsing counts and prices and coping with null or
 * non-numeric text falls to callers. It implements Parcelable by turning the whole object into one
 * JSON string with fastjson and reading that string back through CREATOR, so it can travel in an
 * Intent or Bundle. Both directions go through fastjson, so the getter and setter names decide
 * which fields survive the trip.
 */
package com.dorroro.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.fastjson.JSON;

/**
 * 一个火车车次；各席别的余票(*_num)和票价(*_price)都是文本
 */
public class TrainTicketList implements Parcelable {
    /**
     * fastjson derives JSON keys from these getter and setter names, for example getTrain_code
     * writes the key train_code and setTrain_code reads it back; renaming only one side of a pair
     * loses that field in a parcel round trip.
     */
    private String train_code;
    private String train_type;
    /**
     * train_start_date and run_start_date are separate text fields; neither is derived from or
     * checked against the other.
     */
    private String train_start_date;
    private String run_start_date;
    private String run_time;
    private String start_time;
    private String arrive_time;
    private String from_station_name;
    private String from_station_code;
    private String to_station_name;
    private String to_station_code;
    private String partnercode;
    /**
     * Each seat class is a _num and _price pair, fourteen pairs from swz to qtxb; both halves are
     * text, so a caller needing a number must parse it and handle null or non-numeric values
     * itself.
     */
    private String swz_num;
    private String swz_price;
    private String tdz_num;
    private String tdz_price;
    private String ydz_num;
    private String ydz_price;
    private String edz_num;
    private String edz_price;
    private String gjrw_num;
    private String gjrw_price;
    private String rw_num;
    private String rw_price;
    private String rws_num;
    private String rws_price;
    private String yw_num;
    private String yw_price;
    private String yws_num;
    private String yws_price;
    private String ywx_num;
    private String ywx_price;
    private String yz_num;
    private String yz_price;
    private String rz_num;
    private String rz_price;
    private String wz_num;
    private String wz_price;
    private String qtxb_num;
    private String qtxb_price;

    public String getTrain_code() {
        return train_code;
    }

    public void setTrain_code(String train_code) {
        this.train_code = train_code;
    }

    public String getTrain_type() {
        return train_type;
    }

    public void setTrain_type(String train_type) {
        this.train_type = train_type;
    }

    public String getTrain_start_date() {
        return train_start_date;
    }

    public void setTrain_start_date(String train_start_date) {
        this.train_start_date = train_start_date;
    }

    public String getRun_start_date() {
        return run_start_date;
    }

    public void setRun_start_date(String run_start_date) {
        this.run_start_date = run_start_date;
    }

    public String getRun_time() {
        return run_time;
    }

    public void setRun_time(String run_time) {
        this.run_time = run_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getArrive_time() {
        return arrive_time;
    }

    public void setArrive_time(String arrive_time) {
        this.arrive_time = arrive_time;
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

    public String getPartnercode() {
        return partnercode;
    }

    public void setPartnercode(String partnercode) {
        this.partnercode = partnercode;
    }

    public String getSwz_num() {
        return swz_num;
    }

    public void setSwz_num(String swz_num) {
        this.swz_num = swz_num;
    }

    public String getSwz_price() {
        return swz_price;
    }

    public void setSwz_price(String swz_price) {
        this.swz_price = swz_price;
    }

    public String getTdz_num() {
        return tdz_num;
    }

    public void setTdz_num(String tdz_num) {
        this.tdz_num = tdz_num;
    }

    public String getTdz_price() {
        return tdz_price;
    }

    public void setTdz_price(String tdz_price) {
        this.tdz_price = tdz_price;
    }

    public String getYdz_num() {
        return ydz_num;
    }

    public void setYdz_num(String ydz_num) {
        this.ydz_num = ydz_num;
    }

    public String getYdz_price() {
        return ydz_price;
    }

    public void setYdz_price(String ydz_price) {
        this.ydz_price = ydz_price;
    }

    public String getEdz_num() {
        return edz_num;
    }

    public void setEdz_num(String edz_num) {
        this.edz_num = edz_num;
    }

    public String getEdz_price() {
        return edz_price;
    }

    public void setEdz_price(String edz_price) {
        this.edz_price = edz_price;
    }

    public String getGjrw_num() {
        return gjrw_num;
    }

    public void setGjrw_num(String gjrw_num) {
        this.gjrw_num = gjrw_num;
    }

    public String getGjrw_price() {
        return gjrw_price;
    }

    public void setGjrw_price(String gjrw_price) {
        this.gjrw_price = gjrw_price;
    }

    public String getRw_num() {
        return rw_num;
    }

    public void setRw_num(String rw_num) {
        this.rw_num = rw_num;
    }

    public String getRw_price() {
        return rw_price;
    }

    public void setRw_price(String rw_price) {
        this.rw_price = rw_price;
    }

    public String getRws_num() {
        return rws_num;
    }

    public void setRws_num(String rws_num) {
        this.rws_num = rws_num;
    }

    public String getRws_price() {
        return rws_price;
    }

    public void setRws_price(String rws_price) {
        this.rws_price = rws_price;
    }

    public String getYw_num() {
        return yw_num;
    }

    public void setYw_num(String yw_num) {
        this.yw_num = yw_num;
    }

    public String getYw_price() {
        return yw_price;
    }

    public void setYw_price(String yw_price) {
        this.yw_price = yw_price;
    }

    public String getYws_num() {
        return yws_num;
    }

    public void setYws_num(String yws_num) {
        this.yws_num = yws_num;
    }

    public String getYws_price() {
        return yws_price;
    }

    public void setYws_price(String yws_price) {
        this.yws_price = yws_price;
    }

    public String getYwx_num() {
        return ywx_num;
    }

    public void setYwx_num(String ywx_num) {
        this.ywx_num = ywx_num;
    }

    public String getYwx_price() {
        return ywx_price;
    }

    public void setYwx_price(String ywx_price) {
        this.ywx_price = ywx_price;
    }

    public String getYz_num() {
        return yz_num;
    }

    public void setYz_num(String yz_num) {
        this.yz_num = yz_num;
    }

    public String getYz_price() {
        return yz_price;
    }

    public void setYz_price(String yz_price) {
        this.yz_price = yz_price;
    }

    public String getRz_num() {
        return rz_num;
    }

    public void setRz_num(String rz_num) {
        this.rz_num = rz_num;
    }

    public String getRz_price() {
        return rz_price;
    }

    public void setRz_price(String rz_price) {
        this.rz_price = rz_price;
    }

    public String getWz_num() {
        return wz_num;
    }

    public void setWz_num(String wz_num) {
        this.wz_num = wz_num;
    }

    public String getWz_price() {
        return wz_price;
    }

    public void setWz_price(String wz_price) {
        this.wz_price = wz_price;
    }

    public String getQtxb_num() {
        return qtxb_num;
    }

    public void setQtxb_num(String qtxb_num) {
        this.qtxb_num = qtxb_num;
    }

    public String getQtxb_price() {
        return qtxb_price;
    }

    public void setQtxb_price(String qtxb_price) {
        this.qtxb_price = qtxb_price;
    }

    /**
     * Returns 0 because the parcel holds only one string and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    // 以JSON文本写入Parcel，字段与服务器的键一致
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored since everything goes into one string; fastjson's default output leaves
        // null fields out, and those fields come back as null when read.
        dest.writeString(JSON.toJSONString(this));
    }

    /**
     * Android finds this field by its exact name when recreating the object, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<TrainTicketList> CREATOR = new Parcelable.Creator<TrainTicketList>() {

        @Override
        public TrainTicketList createFromParcel(Parcel source) {
            // Reads back the single string written by writeToParcel, so the two must stay paired;
            // a key in the text sets its field through the matching setter, and fields absent from
            // the text stay null.
            return JSON.parseObject(source.readString(), TrainTicketList.class);
        }

        @Override
        public TrainTicketList[] newArray(int size) {
            // Only allocates the array; every slot stays null until the caller fills it.
            return new TrainTicketList[size];
        }
    };
}
