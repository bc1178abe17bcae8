/*
 * Immutable province code and name pair set in the constructor; together with CityModel it gives
 * the two levels for choosing a start station.
 */
package com.lorvavio.models.schedule;

/**
 * 始发站所在省份
 */
public class ProvinceModel {

	private String provinceCode;

	private String provinceName;

	public ProvinceModel(String provinceCode, String provinceName) {
		this.provinceCode = provinceCode;
		this.provinceName = provinceName;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public String getProvinceName() {
		return provinceName;
	}

}
