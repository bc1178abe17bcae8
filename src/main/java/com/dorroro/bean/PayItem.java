/*
 * Describes one payment option: its name, description, icon, app id, way code and several integer
 * type and platform fields. Each field is stored and returned unchanged by a getter and setter
 * pair, with no checks. The int fields read 0 until set and the String fields read null.
 */
package com.dorroro.bean;

/**
 * 支付项
 */

public class PayItem {

    /**
     * No code lists are given in this class for the int type fields, so their meaning depends on
     * whatever fills the bean.
     */
    private int pay_sendtype;
    private String description ;
    private String  pay_app_ico ;
    private String pay_app_id ;
    private String pay_name ;
    /**
     * platform, paytype_id and pay_type are separate ints, and nothing ties one to another.
     */
    private int platform ;
    private int paytype_id ;
    private int pay_type ;
    private String payway_code ;

    public int getPay_sendtype() {
        return pay_sendtype;
    }

    public void setPay_sendtype(int pay_sendtype) {
        this.pay_sendtype = pay_sendtype;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPay_app_ico() {
        return pay_app_ico;
    }

    public void setPay_app_ico(String pay_app_ico) {
        this.pay_app_ico = pay_app_ico;
    }

    public String getPay_app_id() {
        return pay_app_id;
    }

    public void setPay_app_id(String pay_app_id) {
        this.pay_app_id = pay_app_id;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getPaytype_id() {
        return paytype_id;
    }

    public void setPaytype_id(int paytype_id) {
        this.paytype_id = paytype_id;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public String getPayway_code() {
        return payway_code;
    }

    public void setPayway_code(String payway_code) {
        this.payway_code = payway_code;
    }
}
