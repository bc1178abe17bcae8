package com.dorroro.bean;

import java.util.List;

/**
 * Bus order in the order lists, read with Gson (keys are the field names). Its items are the
 * order detail items of OrderDetail.
 */
public class NewOrderData {
    /**
     * Gson fills these private fields by name without setters, so renaming a field drops its value
     * from the order lists.
     */
    private List<lstorderdetail> lstorderdetail;
    private int status;
    private String createdtime;
    private String final_amount;

    public List<lstorderdetail> getLstorderdetail() {
        return lstorderdetail;
    }

    public int getStatus() {
        return status;
    }

    public String getCreatedtime() {
        return createdtime;
    }

    public String getFinal_amount() {
        return final_amount;
    }

    /**
     * Element type for the list above; its body is empty, so it holds exactly what
     * OrderDetail.LstorderdetailEntity holds.
     */
    public static class lstorderdetail extends OrderDetail.LstorderdetailEntity {
    }
}
