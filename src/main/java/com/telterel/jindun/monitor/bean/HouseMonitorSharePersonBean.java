/*
 * Holds one shared person's user ID, mobile number and name as plain fields;
 * HouseMonitorSharePersonAdapter reads only the mobile number.
 */
package com.telterel.jindun.monitor.bean;

/**
 * 首页监视——共享人员
 * 
 */
public class HouseMonitorSharePersonBean {
	private String UserID;
	private String UserMobile;
	private String UserName;

	public void setUserID(String UserID) {
		this.UserID = UserID;
	}

	public String getUserID() {
		return this.UserID;
	}

	public void setUserMobile(String UserMobile) {
		this.UserMobile = UserMobile;
	}

	public String getUserMobile() {
		return this.UserMobile;
	}

	public void setUserName(String UserName) {
		this.UserName = UserName;
	}

	public String getUserName() {
		return this.UserName;
	}
}
