/*
 * Carries one building's name and ID. Plain setters and getters store and return each value as
 * given, with no checks.
 */
package com.telterel.jindun.changeCommunity.bean;

public class ChooseBuildBean {
	private String BuilddingName;// 楼栋名称
	private String BuilddingId;// 楼栋ID

	public String getBuilddingName() {
		return BuilddingName;
	}

	public void setBuilddingName(String buildName) {
		BuilddingName = buildName;
	}

	public String getBuilddingId() {
		return BuilddingId;
	}

	public void setBuilddingId(String buildingID) {
		BuilddingId = buildingID;
	}
}
