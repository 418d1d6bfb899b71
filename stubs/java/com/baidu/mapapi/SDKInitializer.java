/* Stand-in for the Baidu map SDK (com.baidu.mapapi): the stand-in map needs no initialisation. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
