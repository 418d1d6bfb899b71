/* Stand-in for the Baidu map SDK (com.baidu.mapapi.map): makes marker icons. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

	/** As in the SDK, a null bitmap gives no descriptor. */
	public static BitmapDescriptor fromBitmap(Bitmap image) {
		return image == null ? null : new BitmapDescriptor(image, 0);
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(null, resourceId);
	}
}
