/*
 * Holds one door's data as plain strings, with a getter and setter for every field and no checks
 * on the values.
 */
package com.telterel.jindun.specialService.unlocking.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances be written and read with Java object serialization,
 * which the other beans shown here do not support.
 */
public class DoorBean implements Serializable{
	private String autoid;
	/**
	 * UnLockDoorAdapter shows this as the only text of each door row.
	 */
	private String door_name;
	private String door_type;
	private String door_number;
	private String communityid;// 小区ID
	private String address;
	private String state;// 当前状态
	private String api_type;// 接口类型

	public void setAutoid(String autoid) {
		this.autoid = autoid;
	}

	public String getAutoid() {
		return this.autoid;
	}

	public void setDoor_name(String door_name) {
		this.door_name = door_name;
	}

	public String getDoor_name() {
		return this.door_name;
	}

	public void setDoor_type(String door_type) {
		this.door_type = door_type;
	}

	public String getDoor_type() {
		return this.door_type;
	}

	public void setDoor_number(String door_number) {
		this.door_number = door_number;
	}

	public String getDoor_number() {
		return this.door_number;
	}

	public void setCommunityid(String communityid) {
		this.communityid = communityid;
	}

	public String getCommunityid() {
		return this.communityid;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return this.address;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return this.state;
	}

	public void setApi_type(String api_type) {
		this.api_type = api_type;
	}

	public String getApi_type() {
		return this.api_type;
	}

}
