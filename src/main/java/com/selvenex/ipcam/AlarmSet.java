/*
 * Base of the per-family alarm writers, each holding the camera record and the platform server it
 * was built with. getAlarmSet picks the subclass from the same factoryTypeId constants that
 * MediaFetchFactory switches on, and callers must handle its null result.
 */
package com.selvenex.ipcam;

import com.selvenex.ipcam.device.AlarmSetter;
import com.selvenex.ipcam.stream.CgiAlarmSet;
import com.selvenex.ipcam.stream.ScheduleAlarmSet;

/**
 * 把告警设置写到摄像头上（摄像头的 CGI），告警时摄像头回调平台服务器的 SmsSendServlet。
 */
public abstract class AlarmSet {
	protected VideoInfo videoInfo;
	protected ServerConfig serverConfig;

	public AlarmSet(VideoInfo videoInfo, ServerConfig serverConfig) {
		this.videoInfo = videoInfo;
		this.serverConfig = serverConfig;
	}

	/** 成功返回 true */
	public abstract boolean alarmSet(AlarmConfig alarmConfig);

	/**
	 * The setter of the camera's family (factoryTypeId, as MediaFetchFactory reads it): 2 the device/ cameras'
	 * set_alarm CGI, 1 the stream/ cameras' schedule CGI, 4 the preloaded cameras' sk.cgi; null for the P2P
	 * families, which have no alarm CGI (该设备不支持告警设置). A camera of the user's list, not looked up yet, is
	 * looked up on its DDNS server first: the setters need its address and account.
	 */
	public static AlarmSet getAlarmSet(VideoInfo videoInfo, ServerConfig serverConfig) {
		// A null ip marks a camera that has not been looked up yet. refresh() runs on the calling
		// thread, ahead of the type switch.
		if (videoInfo.getIp() == null)
			videoInfo.refresh();
		switch (videoInfo.getFactoryTypeId()) {
		case MediaFetchFactory.FACTORY_DEVICE:
			return new AlarmSetter(videoInfo, serverConfig);
		case MediaFetchFactory.FACTORY_STREAM:
			return new ScheduleAlarmSet(videoInfo, serverConfig);
		case MediaFetchFactory.FACTORY_PRELOAD:
			return new CgiAlarmSet(videoInfo, serverConfig);
		// The P2P families (0 and 3) and any unknown id end here.
		default:
			return null;
		}
	}
}
