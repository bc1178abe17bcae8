/*
 * Read-only schedule row from GetSchedule. Every field is a string, including price, date and
 * time, so callers must parse them. Its scode, ecode, departDate, departTime, regularNo and tyId
 * carry the same names as the GetSeatInfo parameters.
 */
package com.lorvavio.models.schedule;

import java.io.Serializable;

/**
 * 班次：departDate 为 yyyy-MM-dd，departTime 为 HH:mm，canSell 为 "1" 时可售
 */
public class ScheduleModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tyId;

	private String scode;

	private String sname;

	private String ecode;

	private String ename;

	private String regularNo;

	private String departDate;

	private String departTime;

	private String price;

	/**
	 * Because it is a string, compare it with "1".equals rather than parsing it.
	 */
	private String canSell;

	public String getTyId() {
		return tyId;
	}

	public String getScode() {
		return scode;
	}

	public String getSname() {
		return sname;
	}

	public String getEcode() {
		return ecode;
	}

	public String getEname() {
		return ename;
	}

	public String getRegularNo() {
		return regularNo;
	}

	public String getDepartDate() {
		return departDate;
	}

	public String getDepartTime() {
		return departTime;
	}

	public String getPrice() {
		return price;
	}

	public String getCanSell() {
		return canSell;
	}

}
