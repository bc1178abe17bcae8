/*
 * Holds a list of CityItem entries together with a firstchar string and a province string, each
 * read and written through a plain getter and setter pair.
 */
package com.dorroro.bean;

import java.util.List;

public class NewCityBean {
	private List<CityItem> lstcitys;
	private String firstchar;
	private String province;

	/**
	 * Returns the stored list reference itself, or null until setLstcitys has run.
	 */
	public List<CityItem> getLstcitys() {
		return lstcitys;
	}

	public void setLstcitys(List<CityItem> lstcitys) {
		this.lstcitys = lstcitys;
	}

	public String getFirstchar() {
		return firstchar;
	}

	public void setFirstchar(String firstchar) {
		this.firstchar = firstchar;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

}
