/*
 * Immutable city code and name pair, fixed at construction and used to group start stations by
 * city.
 */
package com.lorvavio.models.schedule;

/**
 * 始发站所在城市
 */
public class CityModel {

	private String cityCode;

	private String cityName;

	public CityModel(String cityCode, String cityName) {
		this.cityCode = cityCode;
		this.cityName = cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}

}
