/*
 * Holds only a numeric id and has no setter, so reflection such as Gson's fills it.
 */
package com.lorvavio.models.user;

/**
 * 登录用户
 */
public class UserModel {

	private long id;

	public long getId() {
		return id;
	}

}
