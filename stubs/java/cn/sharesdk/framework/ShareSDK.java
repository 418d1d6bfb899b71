/* Stand-in for ShareSDK (cn.sharesdk.framework): sign-in platforms that report themselves unavailable. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/** The stand-in has nothing to set up. */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform();
	}
}
