/*
 * Passenger entry for the AddOrder passengers JSON. It has no getters, unset strings serialize as
 * empty text because they start as "", and insurance defaults to false.
 */
package com.lorvavio.models.order;

import java.io.Serializable;

/**
 * 下单参数：乘客
 */
public class ForAddOrderParamsOfPassenger implements Serializable {

	private static final long serialVersionUID = 1L;

	private String idCard = "";

	private String name = "";

	private String phone = "";

	private boolean insurance;

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setInsurance(boolean insurance) {
		this.insurance = insurance;
	}

}
