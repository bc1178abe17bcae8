/*
 * Serializable parameter holder whose ten string fields are mapped by Gson to the lower-case keys
 * given in @SerializedName. Each field starts as an empty string, so a freshly built instance
 * serializes every key instead of dropping it, since Gson skips null fields by default; passing
 * null to a setter makes Gson omit that key again.
 */
package com.lorvavio.models.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ForAddOrderParamsOfSchedule implements Serializable {

	private static final long serialVersionUID = -5447811725269839687L;
	
	@SerializedName("departdate")
	private String departdate = "";
	
	@SerializedName("regularno")
	private String regularno = "";
	
	/**
	 * Its key is tyId in lower camel case, unlike the TyId key in OrderModel; Gson matches keys
	 * case-sensitively, so the two are not interchangeable.
	 */
	@SerializedName("tyId")
	private String tyId = "";
	
	@SerializedName("sname")
	private String sname = "";
	
	@SerializedName("scode")
	private String scode = "";
	
	@SerializedName("dtime")
	private String dtime = "";
	
	@SerializedName("ename")
	private String ename = "";
	
	@SerializedName("ecode")
	private String ecode = "";
	
	@SerializedName("lineName")
	private String lineName = "";
	
	/**
	 * Price is carried as text here, not as a number, so any arithmetic needs a parse by the
	 * caller.
	 */
	@SerializedName("price")
	private String price = "";

	public String getDepartdate() {
		return departdate;
	}

	public void setDepartdate(String departdate) {
		this.departdate = departdate;
	}

	public String getRegularno() {
		return regularno;
	}

	public void setRegularno(String regularno) {
		this.regularno = regularno;
	}

	public String getTyId() {
		return tyId;
	}

	public void setTyId(String tyId) {
		this.tyId = tyId;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getScode() {
		return scode;
	}

	public void setScode(String scode) {
		this.scode = scode;
	}

	public String getDtime() {
		return dtime;
	}

	public void setDtime(String dtime) {
		this.dtime = dtime;
	}

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public String getEcode() {
		return ecode;
	}

	public void setEcode(String ecode) {
		this.ecode = ecode;
	}

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
	
}
