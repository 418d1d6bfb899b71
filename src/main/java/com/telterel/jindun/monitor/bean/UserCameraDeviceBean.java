/*
 * Holds one camera device record as plain string fields with getters and setters, covering server
 * address, UID, name, control model, login code and password, and owning user ID. The monitor
 * adapters read only the device name, and the house adapter also reads the UID.
 */
package com.telterel.jindun.monitor.bean;

/**用户设备bean
 */
public class UserCameraDeviceBean {
	private String ServerURL;
	private String UID;
	private String DeviceName;// "采集端",
	/**
	 * It is kept as text, so any numeric use needs parsing by the caller.
	 */
	private String ControlModel;// 255,
	private String LoginCode;
	private String LoginPass;
	private String DeviceUserID;

	public void setServerURL(String ServerURL) {
		this.ServerURL = ServerURL;
	}

	public String getServerURL() {
		return this.ServerURL;
	}

	public void setUID(String UID) {
		this.UID = UID;
	}

	public String getUID() {
		return this.UID;
	}

	public void setDeviceName(String DeviceName) {
		this.DeviceName = DeviceName;
	}

	public String getDeviceName() {
		return this.DeviceName;
	}

	public void setControlModel(String ControlModel) {
		this.ControlModel = ControlModel;
	}

	public String getControlModel() {
		return this.ControlModel;
	}

	public void setLoginCode(String LoginCode) {
		this.LoginCode = LoginCode;
	}

	public String getLoginCode() {
		return this.LoginCode;
	}

	public void setLoginPass(String LoginPass) {
		this.LoginPass = LoginPass;
	}

	public String getLoginPass() {
		return this.LoginPass;
	}

	public void setDeviceUserID(String DeviceUserID) {
		this.DeviceUserID = DeviceUserID;
	}

	public String getDeviceUserID() {
		return this.DeviceUserID;
	}
}
