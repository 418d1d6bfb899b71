/*
 * Connects the video on a background thread: it refreshes videoInfo, builds and starts the media
 * fetch, then loads the alarm setter, alarm config and camera direction into the activity before
 * telling the handler. When no fetch can be built, message 2 goes to onConnectFailed instead and
 * nothing else is set.
 */
package com.selvenex.ipcam.act;

import com.selvenex.ipcam.AlarmSet;
import com.selvenex.ipcam.MediaFetchFactory;
import com.selvenex.ipcam.Util;
import com.selvenex.ipcam.act.config.ServerHolder;

final class MediaConnectThread extends Thread {

	final VideoActivity activity;
	
	MediaConnectThread(VideoActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.videoInfo.refresh();

		activity.mediaFetch = MediaFetchFactory.makeMeidaFetch(
				activity.handler, activity.surfaceView, activity.videoInfo);
		if (activity.mediaFetch == null) {
			activity.handler.sendEmptyMessage(2);
		} else {
			activity.mediaFetch.start();
			
			activity.alarmSet = AlarmSet.getAlarmSet(activity.videoInfo, ServerHolder.server);
			activity.alarmConfig = Util.getAlarmConfig(activity.serverAddress, activity.phoneSerial, 
					activity.videoInfo.getDdnsname());
			activity.direction = activity.mediaFetch.getCameraDirection();
			
			// Sent last so that updateAlarmButton and updateDirMark run only after alarmSet,
			// alarmConfig and direction are assigned.
			activity.handler.sendMessage(activity.handler.obtainMessage(-1));
		}
	}
}
