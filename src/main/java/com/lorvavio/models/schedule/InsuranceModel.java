/*
 * Read-only GetInsuranceInfo data; price stays a string, so callers must parse it before doing
 * arithmetic.
 */
package com.lorvavio.models.schedule;

import java.io.Serializable;

/**
 * 乘车保险：每份价格及说明
 */
public class InsuranceModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String price;

	private String desc;

	public String getPrice() {
		return price;
	}

	public String getDesc() {
		return desc;
	}

}
