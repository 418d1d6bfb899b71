/*
 * Read-only category: it has no setters, so ID, Name and ImgSamll come only from parsing and stay
 * null when absent.
 */
package com.telterel.jindun.homepage.bean;

/**
 * A shop category of the district tab (NearTheShop/GetTypeInfo).
 */
public class DistrictTypeinfoBean {
	private String ID;
	private String Name;
	private String ImgSamll;

	public String getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getImgSamll() {
		return ImgSamll;
	}
}
