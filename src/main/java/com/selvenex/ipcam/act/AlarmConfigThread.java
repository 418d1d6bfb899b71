/*
 * Pushes activity.alarmConfig to the camera through alarmSet and, only when the camera accepts it,
 * to the server, then posts the Boolean outcome as message 6, which the handler passes to
 * onAlarmSetResult.
 */
package com.selvenex.ipcam.act;

import com.selvenex.ipcam.Util;

final class AlarmConfigThread extends Thread {

	final VideoActivity activity;
	
	AlarmConfigThread(VideoActivity activity) {
		this.activity = activity;
	}
	
	public final void run() {
		// A null alarmSet or a camera refusal skips the server call and posts false.
		boolean result = false;
		if (activity.alarmSet != null) {
			if (activity.alarmSet.alarmSet(activity.alarmConfig)) {
				result = Util.setAlarmConfig(activity.serverAddress, activity.phoneSerial, activity.videoInfo.getDdnsname(), 
						activity.alarmConfig);
			}
		}
		
		activity.handler.sendMessage(activity.handler.obtainMessage(6, result));
	}
}
