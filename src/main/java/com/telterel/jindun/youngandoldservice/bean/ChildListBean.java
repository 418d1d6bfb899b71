package com.telterel.jindun.youngandoldservice.bean;

/**
 * A person in a monitoring relation (GPS/GetMoritorUserList, GetMoritorControlUserList).
 */
public class ChildListBean {
	private String UserID;
	private String Mobile;
	private String Name;

	public String getUserID() {
		return UserID;
	}

	public String getMobile() {
		return Mobile;
	}

	public String getName() {
		return Name;
	}
}
