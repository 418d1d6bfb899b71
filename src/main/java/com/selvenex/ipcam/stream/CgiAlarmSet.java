/*
 * Turns the eight CGI alarm slots of a camera on or off with one HTTP GET. The GET is built from
 * the camera's web port and login, and enabled alarms point at the server's SmsSendServlet
 * callback.
 */
package com.selvenex.ipcam.stream;

import com.selvenex.ipcam.AlarmConfig;
import com.selvenex.ipcam.AlarmSet;
import com.selvenex.ipcam.ServerConfig;
import com.selvenex.ipcam.Util;
import com.selvenex.ipcam.VideoInfo;

import java.net.URLEncoder;

public final class CgiAlarmSet extends AlarmSet
{
	private String encodedCallback = null;
	private String baseUrl = null;

	public CgiAlarmSet(VideoInfo ipcInfo, ServerConfig config)
	{
		super(ipcInfo, config);
		baseUrl = "http://" + ipcInfo.getIp() + ":" + ipcInfo.getWebPort() + "/cgi-bin/sk.cgi?login_user=" + URLEncoder.encode(ipcInfo.getUsername()) + "&login_passwd=" + URLEncoder.encode(ipcInfo.getPassword());
		// The callback is encoded once here so it can sit inside the query string of every
		// request.
		encodedCallback = URLEncoder.encode("http://" + config.getIp() + ":" + config.getPort() + config.getApp() + "/SmsSendServlet");
	}

	public boolean alarmSet(AlarmConfig config)
	{
		int i;
		String url;

		// Any status of 0 or more enables slots 0 to 7 with their schedules off; a negative status
		// disables all eight. Any non-empty response counts as success.
		if (config.getStatus() >= 0)
		{
			url = baseUrl;
			
			for (i = 0; i < 8; i++)
				url += "&alarm_" + i + "_enable=1&alarm_" + i + "_schedule_enable=0&alarm_" + i + "_action_httpurl=" + encodedCallback;
		}
		else
		{
			url = baseUrl;
			
			for (i = 0; i < 8; i++)
				url += "&alarm_" + i + "_enable=0";
		}

		String result = Util.httpGet(url, "alarm set");
		if (result != null && result.length() > 0)
			return true;			

		return false;
	}
}
