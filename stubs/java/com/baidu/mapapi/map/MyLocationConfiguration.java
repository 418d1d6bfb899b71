/* Stand-in for the Baidu map SDK (com.baidu.mapapi.map): only the location-layer mode type the app declares. */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL, FOLLOWING, COMPASS
	}
}
