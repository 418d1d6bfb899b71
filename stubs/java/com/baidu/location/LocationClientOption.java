/* Stand-in for the Baidu location SDK (com.baidu.location): the settings of a LocationClient. */
package com.baidu.location;

/** The stand-in's fixes are given, so mode, coordinate type and direction change nothing. */
public class LocationClientOption {
	int scanSpan;
	boolean isNeedAddress;

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	/** Milliseconds between fixes; below 1000 the client reports once. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}
}
