/*
 * Read-only GetPayType entry; payTypeId is the value that GetPayUrl takes.
 */
package com.lorvavio.models.order;

/**
 * 支付方式，如 payTypeId "wapunionpay"
 */
public class PayTypeModel {

	private String payTypeId;

	private String payTypeName;

	public String getPayTypeId() {
		return payTypeId;
	}

	public String getPayTypeName() {
		return payTypeName;
	}

}
