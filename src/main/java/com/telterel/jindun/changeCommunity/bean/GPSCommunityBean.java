/*
 * Plain holder for one nearby community. Only communityname, address, mapuid, state and latitude
 * have setters, which is what a map search result is built from; autoid, areaname and areaid have
 * no setter, so they are filled only when the object is parsed and stay null on map results.
 */
package com.telterel.jindun.changeCommunity.bean;

/**
 * A community near the user: a partner community from AroundCommunity (state "1", with autoid)
 * or a map search result (state "0", no autoid).
 */
public class GPSCommunityBean {
	private String autoid;
	private String communityname;
	private String address;
	private String mapuid;
	private String areaname;
	private String areaid;
	private String state;
	private String latitude;

	public String getAutoid() {
		return autoid;
	}

	public String getCommunityname() {
		return communityname;
	}

	public void setCommunityname(String communityname) {
		this.communityname = communityname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMapuid() {
		return mapuid;
	}

	public void setMapuid(String mapuid) {
		this.mapuid = mapuid;
	}

	public String getAreaname() {
		return areaname;
	}

	public String getAreaid() {
		return areaid;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}
