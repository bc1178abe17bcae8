package com.dorroro.bean;

/**
 * Envelope of every server reply. data holds the payload as raw JSON text that callers parse
 * again; key is set on the client to the request URL so parse() can tell replies apart.
 */
public class Data {
    /**
     * Defaults to 0 until set.
     */
    private int result;
    private String message;
    private String data;
    /**
     * Kept as text; callers convert it themselves.
     */
    private String total;
    private String key;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
