/*
 * Pairs one NewUserRed with a list of them; both start null and are read and written only through
 * their accessors.
 */
package com.dorroro.bean;

import java.util.List;

public class NewGetCoupon {

	private NewUserRed one;

	public NewUserRed getOne() {
		return one;
	}

	public void setOne(NewUserRed one) {
		this.one = one;
	}

	public List<NewUserRed> getAll() {
		return all;
	}

	public void setAll(List<NewUserRed> all) {
		this.all = all;
	}

	private List<NewUserRed> all;
}
