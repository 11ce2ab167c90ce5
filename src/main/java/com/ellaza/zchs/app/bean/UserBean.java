/*
 * Holds the signed-in user's id, session token, login name, password, profile fields and logo, all
 * as strings with plain accessors; unlike several other beans it does not implement Serializable.
 */
package com.ellaza.zchs.app.bean;

/**
 * The logged-in user (data.obj of user_login / user_reg / user_save), kept in preferences.
 */
public class UserBean {
	/**
	 * uid is a String, unlike the int ids of many other beans.
	 */
	private String uid;
	/**
	 * u stays null on a new instance, so code using getU must handle null.
	 */
	private String u;// 会话 token
	private String loginName;
	private String password;
	private String userName;
	private String cellPhone;
	private String email;
	private String logo;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getU() {
		return u;
	}

	public void setU(String u) {
		this.u = u;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
