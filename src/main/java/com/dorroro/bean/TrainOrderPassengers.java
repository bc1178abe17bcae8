/*
 * Holds one passenger inside a train ticket order as text fields plus a boxed change_ticket_suc,
 * each with a plain getter and setter. It implements Serializable, so it can be put into a Bundle
 * or Intent as is; any field type added later must also be serializable, or writing it fails with
 * NotSerializableException.
 */
package com.dorroro.bean;

import java.io.Serializable;

/**
 * 火车票订单里的乘客
 */
public class TrainOrderPassengers implements Serializable {
    private String passengersename;
    private String passporttypeseid;
    private String passportseno;
    private String piaotype;
    private String piaotypename;
    private String ticket_no;
    private String zwcode;
    private String zwname;
    private String cxin;
    /**
     * Boxed Integer, so it stays null until set instead of defaulting to 0.
     */
    private Integer change_ticket_suc;

    public String getPassengersename() {
        return passengersename;
    }

    public void setPassengersename(String passengersename) {
        this.passengersename = passengersename;
    }

    public String getPassporttypeseid() {
        return passporttypeseid;
    }

    public void setPassporttypeseid(String passporttypeseid) {
        this.passporttypeseid = passporttypeseid;
    }

    public String getPassportseno() {
        return passportseno;
    }

    public void setPassportseno(String passportseno) {
        this.passportseno = passportseno;
    }

    public String getPiaotype() {
        return piaotype;
    }

    public void setPiaotype(String piaotype) {
        this.piaotype = piaotype;
    }

    public String getPiaotypename() {
        return piaotypename;
    }

    public void setPiaotypename(String piaotypename) {
        this.piaotypename = piaotypename;
    }

    public String getTicket_no() {
        return ticket_no;
    }

    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
    }

    public String getZwcode() {
        return zwcode;
    }

    public void setZwcode(String zwcode) {
        this.zwcode = zwcode;
    }

    public String getZwname() {
        return zwname;
    }

    public void setZwname(String zwname) {
        this.zwname = zwname;
    }

    public String getCxin() {
        return cxin;
    }

    public void setCxin(String cxin) {
        this.cxin = cxin;
    }

    public Integer getChange_ticket_suc() {
        return change_ticket_suc;
    }

    public void setChange_ticket_suc(Integer change_ticket_suc) {
        this.change_ticket_suc = change_ticket_suc;
    }

    /**
     * Leaves every field null, for callers that fill the bean through its setters.
     */
    public TrainOrderPassengers() {
    }

    /**
     * Sets only the name, the two passport fields, piaotype and ticket_no; piaotypename, zwcode,
     * zwname, cxin and change_ticket_suc stay null.
     */
    public TrainOrderPassengers(String passengersename, String passporttypeseid, String passportseno,
                                String piaotype, String ticket_no) {
        this.passengersename = passengersename;
        this.passporttypeseid = passporttypeseid;
        this.passportseno = passportseno;
        this.piaotype = piaotype;
        this.ticket_no = ticket_no;
    }
}
