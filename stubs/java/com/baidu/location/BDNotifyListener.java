/* Stand-in for the Baidu location SDK (com.baidu.location): a geofence; LocationClient calls onNotify for fixes inside it. */
package com.baidu.location;

public abstract class BDNotifyListener {
	double latitude;
	double longitude;
	float radius;

	public void SetNotifyLocation(double latitude, double longitude, float radius, String coorType) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	/** A fix within the radius of the point; distance in metres. */
	public void onNotify(BDLocation location, float distance) {
	}
}
