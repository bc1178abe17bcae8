/*
 * Has no setters, so Gson fills the fields by reflection, and T decides how data is parsed.
 */
package com.lorvavio.models;

/**
 * 接口返回的统一格式：{"status":..,"msg":..,"data":..}
 */
public class ModelTemplate<T> {

	private String status;

	private String msg;

	private T data;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public T getData() {
		return data;
	}

}
