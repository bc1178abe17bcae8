/*
 * Has no getters, so its values leave only through serialization, such as the connecter JSON sent
 * to AddOrder. The strings start as "", so unset ones are sent as empty text rather than null.
 */
package com.lorvavio.models.order;

import java.io.Serializable;

/**
 * 下单参数：联系人
 */
public class ForAddOrderParamsOfConnecter implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;

	private String idCard = "";

	private String phone = "";

	private String userName = "";

	public void setId(long id) {
		this.id = id;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
