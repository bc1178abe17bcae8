/*
 * Serializable order record that Gson fills from JSON with capitalized keys, each mapped to a
 * lower camel case field by @SerializedName; it has no logic beyond getters and setters. Types
 * differ by field: the id and payment expiry are primitive longs, and the money amounts are boxed
 * Doubles. All other fields are Strings, including the ticket count and every time except the
 * expiry. OrderAndTicket embeds one instance next to its tickets.
 */
package com.lorvavio.models.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderModel implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization compatible while compatible field changes
	 * are made; changing it makes older serialized forms unreadable.
	 */
	private static final long serialVersionUID = -6381181709167622192L;

	/**
	 * A primitive long, so a missing or null OrderId key leaves 0 rather than null; 0 cannot be
	 * told apart from a real id of 0.
	 */
	@SerializedName("OrderId")
	private long orderId;
	
	@SerializedName("ContactName")
	private String contactName;
	
	@SerializedName("ContactPhone")
	private String contactPhone;
	
	@SerializedName("ContactIDCard")
	private String contactIDCard;
	
	@SerializedName("RegularNo")
	private String regularNo;
	
	@SerializedName("RegularName")
	private String regularName;
	
	@SerializedName("Scode")
	private String scode;
	
	@SerializedName("Sname")
	private String sname;
	
	@SerializedName("Ecode")
	private String ecode;
	
	@SerializedName("Ename")
	private String ename;
	
	@SerializedName("DepartureDate")
	private String departureDate;
	
	/**
	 * The ticket count arrives as text, so comparing or summing it needs a parse first.
	 */
	@SerializedName("TicketsNum")
	private String ticketsNum;
	
	/**
	 * SumPrice, TicketsPrice and ServerPrice are boxed, so each stays null when its key is
	 * missing, and unboxing it into a double would then throw NullPointerException.
	 */
	@SerializedName("SumPrice")
	private Double sumPrice;
	
	@SerializedName("TicketsPrice")
	private Double ticketsPrice;
	
	@SerializedName("ServerPrice")
	private Double serverPrice;
	
	@SerializedName("ComingKey")
	private String comingKey;
	
	@SerializedName("AddTime")
	private String addTime;
	
	@SerializedName("CreaterIP")
	private String createrIP;
	
	@SerializedName("CreaterKey")
	private String createrKey;
	
	@SerializedName("CreaterType")
	private String createrType;
	
	@SerializedName("CreaterName")
	private String createrName;
	
	@SerializedName("Status")
	private String status;
	
	/**
	 * Unlike AddTime and PayTime, which are text, the expiry is a number, and a missing key leaves
	 * 0. Nothing here converts it, so its unit is set by the JSON source.
	 */
	@SerializedName("PayExpirationTime")
	private long payExpirationTime;
	
	/**
	 * Boxed like the other amounts, so null when absent.
	 */
	@SerializedName("PayMoney")
	private Double payMoney;
	
	/**
	 * The key is TyId here but tyId in ForAddOrderParamsOfSchedule; Gson matches keys
	 * case-sensitively.
	 */
	@SerializedName("TyId")
	private String tyId;

	@SerializedName("PayTypeKey")
	private String payTypeKey;

	@SerializedName("PayTypeName")
	private String payTypeName;
	
	@SerializedName("PayTime")
	private String payTime;
	
	/**
	 * TicketPassword also appears on each TicketModel under the same key; the two copies are
	 * filled independently from their own JSON objects.
	 */
	@SerializedName("TicketPassword")
	private String ticketPassword;
	
	@SerializedName("OrderRemark")
	private String orderRemark;

	/**
	 * Returns 0 when the JSON had no OrderId.
	 */
	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getContactIDCard() {
		return contactIDCard;
	}

	public void setContactIDCard(String contactIDCard) {
		this.contactIDCard = contactIDCard;
	}

	public String getRegularNo() {
		return regularNo;
	}

	public void setRegularNo(String regularNo) {
		this.regularNo = regularNo;
	}

	public String getRegularName() {
		return regularName;
	}

	public void setRegularName(String regularName) {
		this.regularName = regularName;
	}

	public String getScode() {
		return scode;
	}

	public void setScode(String scode) {
		this.scode = scode;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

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

	public String getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
	}

	public String getTicketsNum() {
		return ticketsNum;
	}

	public void setTicketsNum(String ticketsNum) {
		this.ticketsNum = ticketsNum;
	}

	/**
	 * May return null; see the field note.
	 */
	public Double getSumPrice() {
		return sumPrice;
	}

	public void setSumPrice(Double sumPrice) {
		this.sumPrice = sumPrice;
	}

	public Double getTicketsPrice() {
		return ticketsPrice;
	}

	public void setTicketsPrice(Double ticketsPrice) {
		this.ticketsPrice = ticketsPrice;
	}

	public Double getServerPrice() {
		return serverPrice;
	}

	public void setServerPrice(Double serverPrice) {
		this.serverPrice = serverPrice;
	}

	public String getComingKey() {
		return comingKey;
	}

	public void setComingKey(String comingKey) {
		this.comingKey = comingKey;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getCreaterIP() {
		return createrIP;
	}

	public void setCreaterIP(String createrIP) {
		this.createrIP = createrIP;
	}

	public String getCreaterKey() {
		return createrKey;
	}

	public void setCreaterKey(String createrKey) {
		this.createrKey = createrKey;
	}

	public String getCreaterType() {
		return createrType;
	}

	public void setCreaterType(String createrType) {
		this.createrType = createrType;
	}

	public String getCreaterName() {
		return createrName;
	}

	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns the raw number from the JSON, or 0 if it was absent.
	 */
	public long getPayExpirationTime() {
		return payExpirationTime;
	}

	public void setPayExpirationTime(long payExpirationTime) {
		this.payExpirationTime = payExpirationTime;
	}

	/**
	 * May return null when PayMoney was absent.
	 */
	public Double getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(Double payMoney) {
		this.payMoney = payMoney;
	}

	public String getTyId() {
		return tyId;
	}

	public void setTyId(String tyId) {
		this.tyId = tyId;
	}

	public String getPayTypeKey() {
		return payTypeKey;
	}

	public void setPayTypeKey(String payTypeKey) {
		this.payTypeKey = payTypeKey;
	}

	public String getPayTypeName() {
		return payTypeName;
	}

	public void setPayTypeName(String payTypeName) {
		this.payTypeName = payTypeName;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getTicketPassword() {
		return ticketPassword;
	}

	public void setTicketPassword(String ticketPassword) {
		this.ticketPassword = ticketPassword;
	}

	public String getOrderRemark() {
		return orderRemark;
	}

	public void setOrderRemark(String orderRemark) {
		this.orderRemark = orderRemark;
	}
	
}
