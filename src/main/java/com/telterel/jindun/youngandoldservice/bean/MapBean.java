package com.telterel.jindun.youngandoldservice.bean;

/**
 * 亲属最近一次上传的位置 (GPS/GetUserGPSInfo)
 */
public class MapBean {
	private double Latitude;
	private double Longitude;
	private String Time;

	public double getLatitude() {
		return Latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public String getTime() {
		return Time;
	}
}
