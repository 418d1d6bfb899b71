/*
 * Carries the three strings MediaFetchWrap reads to open a camera: the server URL and camerain go
 * into VideoInfo, and camerasn becomes its title.
 */
package com.telterel.jindun.monitor.bean;

/**
 * 监控摄像头：设备UID、所在的服务器地址和显示名称
 */
public class CameraInfo {
	private String camerain;
	private String cameraserverurl;
	private String camerasn;

	public String getCamerain() {
		return camerain;
	}

	public void setCamerain(String camerain) {
		this.camerain = camerain;
	}

	public String getCameraserverurl() {
		return cameraserverurl;
	}

	public void setCameraserverurl(String cameraserverurl) {
		this.cameraserverurl = cameraserverurl;
	}

	public String getCamerasn() {
		return camerasn;
	}

	public void setCamerasn(String camerasn) {
		this.camerasn = camerasn;
	}
}
