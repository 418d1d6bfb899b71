/*
 * Holds one pass permission as plain string fields with getters and setters and no validation. Two
 * lists read the same bean: UnLockCrossAdapter shows name, sex, state and end time, and
 * UnLockPermissAdapter shows username as the nickname and linktel as the mobile number.
 */
package com.telterel.jindun.specialService.unlocking.bean;

public class DoorPermissBean {

	// 通行权限列表
	private String autoid;
	/**
	 * UnLockCrossAdapter shows "1" as available, "0" as expired and any other non-null value as
	 * used.
	 */
	private String state;
	private String doorid;// 门禁id
	private String door_name;// 门禁名
	private String door_number;// 门禁编号
	private String empowerid;// 授权id
	/**
	 * The same value is labelled as a name in the cross list and as a nickname in the permission
	 * list.
	 */
	private String username;// 使用用户名
	private String userid;// 使用用户id
	/**
	 * Only "1" is shown as male; any other value is shown as female.
	 */
	private String sex;// 性别
	/**
	 * This is shown as-is after the end-time label, so its format is whatever the data supplies.
	 */
	private String endtime;// 时效性
	private String shareurl;// 分享链接
	private String linktel;// 手机号

	public void setAutoid(String autoid) {
		this.autoid = autoid;
	}

	public String getAutoid() {
		return this.autoid;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return this.state;
	}

	public void setDoorid(String doorid) {
		this.doorid = doorid;
	}

	public String getDoorid() {
		return this.doorid;
	}

	public void setDoor_name(String door_name) {
		this.door_name = door_name;
	}

	public String getDoor_name() {
		return this.door_name;
	}

	public void setDoor_number(String door_number) {
		this.door_number = door_number;
	}

	public String getDoor_number() {
		return this.door_number;
	}

	public void setEmpowerid(String empowerid) {
		this.empowerid = empowerid;
	}

	public String getEmpowerid() {
		return this.empowerid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return this.username;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserid() {
		return this.userid;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSex() {
		return this.sex;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getEndtime() {
		return this.endtime;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getShareurl() {
		return this.shareurl;
	}

	public void setLinktel(String linktel) {
		this.linktel = linktel;
	}

	public String getLinktel() {
		return this.linktel;
	}

}
