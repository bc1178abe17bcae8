/*
 * Terminal station record with getters for ecode, ename, jianPin and quanPin; its city and
 * province fields can only be set. It is Serializable with a fixed serialVersionUID, so stored or
 * passed copies survive added fields.
 */
package com.lorvavio.models.schedule;

import java.io.Serializable;

/**
 * 终点站，ename 如 "上饶[江西省-上饶市]"
 */
public class TerminalStationSiteModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Station code; GetSchedule and GetSeatInfo take a parameter with the same name.
	 */
	private String ecode;

	private String ename;

	private String jianPin;

	private String quanPin;

	private String cityCode;

	private String cityName;

	private String provinceCode;

	private String provinceName;

	public String getEcode() {
		return ecode;
	}

	public void setEcode(String ecode) {
		this.ecode = ecode;
	}

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public String getJianPin() {
		return jianPin;
	}

	public void setJianPin(String jianPin) {
		this.jianPin = jianPin;
	}

	public String getQuanPin() {
		return quanPin;
	}

	public void setQuanPin(String quanPin) {
		this.quanPin = quanPin;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

}
