/*
 * Serializable ticket record that Gson fills from JSON with capitalized keys; OrderAndTicket holds
 * a list of these beside one OrderModel. It has only getters and setters, and every field is a
 * reference type, so any key missing from the JSON leaves that field null.
 */
package com.lorvavio.models.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TicketModel implements Serializable {

	private static final long serialVersionUID = 8093443005582127404L;
	
	/**
	 * Boxed Long here, unlike the primitive long in OrderModel, so a missing OrderId gives null
	 * instead of 0.
	 */
	@SerializedName("OrderId")
	private Long orderId;
	
	@SerializedName("TicketTypeName")
	private String ticketTypeName;
	
	@SerializedName("SeatTypeName")
	private String seatTypeName;
	
	/**
	 * Both prices are boxed Doubles; unboxing a null one into a double throws
	 * NullPointerException.
	 */
	@SerializedName("TicketPrice")
	private Double ticketPrice;
	
	@SerializedName("ServerPrice")
	private Double serverPrice;
	
	@SerializedName("UserName")
	private String userName;
	
	@SerializedName("UserPhone")
	private String userPhone;
	
	@SerializedName("UserIDCard")
	private String userIDCard;
	
	@SerializedName("ValidateCode")
	private String validateCode;
	
	/**
	 * The field name starts with a lower-case g followed by the key's capitals, and its accessors
	 * follow as getgSCodeStr and setgSCodeStr.
	 */
	@SerializedName("GSCodeStr")
	private String gSCodeStr;
	
	@SerializedName("StatusKey")
	private String statusKey;

	@SerializedName("SeatKey")
	private String seatKey;

	@SerializedName("TicketPassword")
	private String ticketPassword;

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public String getTicketTypeName() {
		return ticketTypeName;
	}

	public void setTicketTypeName(String ticketTypeName) {
		this.ticketTypeName = ticketTypeName;
	}

	public String getSeatTypeName() {
		return seatTypeName;
	}

	public void setSeatTypeName(String seatTypeName) {
		this.seatTypeName = seatTypeName;
	}

	public Double getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(Double ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public Double getServerPrice() {
		return serverPrice;
	}

	public void setServerPrice(Double serverPrice) {
		this.serverPrice = serverPrice;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserIDCard() {
		return userIDCard;
	}

	public void setUserIDCard(String userIDCard) {
		this.userIDCard = userIDCard;
	}

	public String getValidateCode() {
		return validateCode;
	}

	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}

	/**
	 * Returns the GSCodeStr value, or null if the key was absent.
	 */
	public String getgSCodeStr() {
		return gSCodeStr;
	}

	public void setgSCodeStr(String gSCodeStr) {
		this.gSCodeStr = gSCodeStr;
	}

	public String getStatusKey() {
		return statusKey;
	}

	public void setStatusKey(String statusKey) {
		this.statusKey = statusKey;
	}

	/**
	 * May return null when SeatKey was absent.
	 */
	public String getSeatKey() {

		return seatKey;
	}

	public void setSeatKey(String seatKey) {
		this.seatKey = seatKey;
	}

	/**
	 * Ticket-level value read from this ticket's own JSON, separate from the order's
	 * TicketPassword.
	 */
	public String getTicketPassword() {
		return ticketPassword;
	}

	public void setTicketPassword(String ticketPassword) {
		this.ticketPassword = ticketPassword;
	}


}
