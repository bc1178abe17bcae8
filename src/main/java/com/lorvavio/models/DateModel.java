/*
 * Holds one departure date option as two strings, date and week, with no parsing or checks.
 */
package com.lorvavio.models;

/**
 * 出发日期选项
 */
public class DateModel {

	private String date;

	private String week;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

}
