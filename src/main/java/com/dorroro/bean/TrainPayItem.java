/*
 * Holds one payment method as a single code text field.
 */
package com.dorroro.bean;

/**
 * 火车票支付方式
 */
public class TrainPayItem {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
