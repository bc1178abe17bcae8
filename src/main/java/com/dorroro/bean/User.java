/*
 * Holds a member's account values, including a token string, counts and profile fields, each read
 * and written through a getter and setter pair with no checks.
 */
package com.dorroro.bean;

public class User {
	private String token;
	/**
	 * The fields from Exp to User_name start with a capital letter, but their accessors follow
	 * bean naming. Tools that read accessors therefore see names such as exp and score, while
	 * tools that read fields see Exp and Score.
	 */
	private String Exp;
	private String Email;
	private int OrderNum;  // 会员的订单量
	private String Mobile;
	private int Memberlv;
	private int Score; //积分
	
	private String User_name;
	/**
	 * member_id is an int that defaults to 0 until it is set, so a stored 0 cannot be told apart
	 * from an unset value.
	 */
	private int member_id;
	private String nick_name;
	private String idcard;
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getExp() {
		return Exp;
	}
	public void setExp(String exp) {
		Exp = exp;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public int getOrderNum() {
		return OrderNum;
	}
	public void setOrderNum(int orderNum) {
		OrderNum = orderNum;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public int getMemberlv() {
		return Memberlv;
	}
	public void setMemberlv(int memberlv) {
		Memberlv = memberlv;
	}
	public int getScore() {
		return Score;
	}
	public void setScore(int score) {
		Score = score;
	}
	public String getUser_name() {
		return User_name;
	}
	public void setUser_name(String user_name) {
		User_name = user_name;
	}
	public int getMember_id() {
		return member_id;
	}
	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}
	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public String getIdcard() {
		return idcard;
	}
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
}
