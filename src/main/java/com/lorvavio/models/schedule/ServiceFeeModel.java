/*
 * Read-only GetServiceFee data, which Gson parses into an Integer list plus a description.
 */
package com.lorvavio.models.schedule;

import java.io.Serializable;
import java.util.List;

/**
 * 服务费：每位乘客一项，项数即一单可添加的乘客数
 */
public class ServiceFeeModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null if the response omits it, and an empty list allows no passengers.
	 */
	private List<Integer> serviceFee;

	private String serviceFeeDesc;

	public List<Integer> getServiceFee() {
		return serviceFee;
	}

	public String getServiceFeeDesc() {
		return serviceFeeDesc;
	}

}
