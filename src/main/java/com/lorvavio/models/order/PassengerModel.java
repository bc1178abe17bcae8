/*
 * Mutable passenger record with the same four fields as ForAddOrderParamsOfPassenger, but it has
 * getters, its strings start as null and it is not marked Serializable.
 */
package com.lorvavio.models.order;

/**
 * 订单页面中添加的乘客
 */
public class PassengerModel {

	private String name;

	private String phone;

	private String idCard;

	private boolean insurance;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public boolean isInsurance() {
		return insurance;
	}

	public void setInsurance(boolean insurance) {
		this.insurance = insurance;
	}

}
