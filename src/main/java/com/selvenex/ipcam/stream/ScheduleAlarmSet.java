/*
 * Sets a camera's alarm mode through set_alarm.cgi on the streaming port. It uses the same
 * callback servlet as CgiAlarmSet, with the camera's DDNS name appended. Status 1 arms motion and
 * input alarms on a weekly schedule, 0 arms them without a schedule, and any other value disarms
 * them.
 */
package com.selvenex.ipcam.stream;

import com.selvenex.ipcam.AlarmConfig;
import com.selvenex.ipcam.AlarmSet;
import com.selvenex.ipcam.ServerConfig;
import com.selvenex.ipcam.Util;
import com.selvenex.ipcam.VideoInfo;

import java.net.URLEncoder;

public final class ScheduleAlarmSet extends AlarmSet
{
	private String suffixUrl = null;
	private String baseUrl = null;
	private String[] dayPrefixes;

	public ScheduleAlarmSet(VideoInfo ipcInfo, ServerConfig config)
	{
		super(ipcInfo, config);
		
		// Index i matches the first argument of getSchedule, Sunday first.
		dayPrefixes = new String[7];
		dayPrefixes[0] = "schedule_sun_";
		dayPrefixes[1] = "schedule_mon_";
		dayPrefixes[2] = "schedule_tue_";
		dayPrefixes[3] = "schedule_wed_";
		dayPrefixes[4] = "schedule_thu_";
		dayPrefixes[5] = "schedule_fri_";
		dayPrefixes[6] = "schedule_sat_";
		
		baseUrl = "http://" + ipcInfo.getIp() + ":" + ipcInfo.getPort() + "/set_alarm.cgi?user=" + URLEncoder.encode(ipcInfo.getUsername()) + "&pwd=" + URLEncoder.encode(ipcInfo.getPassword());
		suffixUrl = "&alarm_enabled=0&motion_sensitivity=1&motion_compensation=0&iolinkage=0&preset=0&ioout_level=1&mail=0&upload_interval=0&http=1&http_url=http://" + config.getIp() + ":"
				+ config.getPort() + config.getApp() + "/SmsSendServlet";

		// The DDNS name is added as a query parameter on the callback URL itself.
		suffixUrl += "?ddns=" + ipcInfo.getDdnsname();
	}

	public boolean alarmSet(AlarmConfig config)
	{
		String url;
	
		if (config.getStatus() == 1)
		{
			int i, j;

			url = baseUrl + "&motion_armed=1&ioin_level=1&input_armed=1&schedule_enable=1";

			// Adds 21 parameters, three per day; for example i=1, j=2 yields &schedule_mon_2=
			// followed by getSchedule(1, 2).
			for (i = 0; i < 7; i++)
			{
				for (j = 0; j < 3; j++)
				{
					url += "&" + dayPrefixes[i] + j + "=" + config.getSchedule(i, j);
				}
			}

			url += suffixUrl;
		}
		else if (config.getStatus() == 0)
		{
			url = baseUrl + "&motion_armed=1&ioin_level=1&input_armed=1&schedule_enable=0" + suffixUrl;
		} else {
			url = baseUrl + "&motion_armed=0&ioin_level=1&input_armed=0&schedule_enable=0" + suffixUrl;
		}

		String result = Util.httpGet(url, "alarm set");
		// Success needs a non-empty reply whose first character is 'o'; anything else, including a
		// null reply, returns false.
		if (result != null && result.length() > 0)
			if (result.charAt(0) == 'o')
				return true;

		return false;
	}

}
