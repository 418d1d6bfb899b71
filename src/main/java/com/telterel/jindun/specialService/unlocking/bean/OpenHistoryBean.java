/*
 * Holds one door-opening record as plain string fields with getters and setters, which
 * UnLockHistoryAdapter reads to fill a history row.
 */
package com.telterel.jindun.specialService.unlocking.bean;

public class OpenHistoryBean {

	// 开锁历史列表
	private String autoid;
	private String doorname;
	private String username;// 姓名
	/**
	 * This is displayed only when usertype is "0".
	 */
	private String sex;// 性别
	private String opentime;// 开门时间
	/**
	 * UnLockHistoryAdapter treats "0" as the case that shows sex and the cross label; any other
	 * value hides them.
	 */
	private String usertype;// 用户类型
	/**
	 * The history row displays this value, not opentime, as its time text.
	 */
	private String billtime;// 时间

	public void setAutoid(String autoid) {
		this.autoid = autoid;
	}

	public String getAutoid() {
		return this.autoid;
	}

	public void setDoorname(String doorname) {
		this.doorname = doorname;
	}

	public String getDoorname() {
		return this.doorname;
	}

	public void setOpentime(String opentime) {
		this.opentime = opentime;
	}

	public String getOpentime() {
		return this.opentime;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getUsertype() {
		return this.usertype;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return this.username;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSex() {
		return this.sex;
	}

	public void setBilltime(String billtime) {
		this.billtime = billtime;
	}

	public String getBilltime() {
		return this.billtime;
	}

}
