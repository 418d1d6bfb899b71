/*
 * Read-only record with no setters or constructor arguments, so its three fields are filled only
 * by reflective parsing.
 */
package com.telterel.jindun.communityservices.inspection.bean;

/**
 * 巡检记录
 */
public class InspectionBean {
	/** 巡检人 */
	private String UserName;
	/** 巡检时间 */
	private String Time;
	/** 巡检内容 */
	private String Rem;

	public String getUserName() {
		return UserName;
	}

	public String getTime() {
		return Time;
	}

	public String getRem() {
		return Rem;
	}
}
