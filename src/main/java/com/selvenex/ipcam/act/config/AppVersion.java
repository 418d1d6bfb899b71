/*
 * Reads the version code and name of the installed package com.selvenex.ipcam.act, whatever the
 * calling context's own package is, and holds four process-wide strings.
 */
package com.selvenex.ipcam.act.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public final class AppVersion {

	public static int getVersionCode(Context context) {
		int versionCode = -1;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.selvenex.ipcam.act", 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// When the package is missing, the error is logged and -1 is returned.
			Log.e("Config", e.getMessage());
		}
		
		return versionCode;
	}
	
	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.selvenex.ipcam.act", 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Likewise returns the empty string when the package is not found.
			Log.e("Config", e.getMessage());
		}
		
		return versionName;
	}
	
	/**
	 * Static and mutable, starting empty; any code in the process can read or replace them.
	 */
	public static String pendingName = "";
	public static String pendingLabel = "";
	public static String pendingTag = "";
	public static String pendingNote = "";
	
}
