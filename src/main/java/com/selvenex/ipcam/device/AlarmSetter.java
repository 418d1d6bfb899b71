/*
 * Builds a set_alarm.cgi GET request for one camera and sends it so the camera arms or disarms its
 * motion and input alarms. The constructor fixes two strings: the base URL with the encoded login,
 * and a shared parameter tail that includes a callback URL on the configured server. alarmSet
 * picks one of three cases from the config status: arm with the schedule, arm with every slot set
 * to -1, or disarm. It reports success when the reply starts with 'o'.
 */
package com.selvenex.ipcam.device;

import com.selvenex.ipcam.AlarmConfig;
import com.selvenex.ipcam.AlarmSet;
import com.selvenex.ipcam.ServerConfig;
import com.selvenex.ipcam.Util;
import com.selvenex.ipcam.VideoInfo;

import java.net.URLEncoder;

public final class AlarmSetter extends AlarmSet {

    private String alarmUrl = null , commonParams = null;
    /**
     * Indexed by dayOfWeek 0..6, so index 0 is Sunday and index 6 is Saturday.
     */
    private String[] schedulePrefixes = {"schedule_sun_","schedule_mon_","schedule_tue_","schedule_wed_","schedule_thu_","schedule_fri_","schedule_sat_"};

    public AlarmSetter(VideoInfo videoinfo, ServerConfig serverConfig) {
        super(videoinfo, serverConfig);
        commonParams = "&motion_sensitivity=1&iolinkage=0&preset=0&ioout_level=1&mail=0&upload_interval=0&alarm_http_url=http://"+
                serverConfig.getIp() + ":"+serverConfig.getPort()+serverConfig.getApp()+"/SmsSendServlet";

        alarmUrl = "http://" + videoinfo.getIp() + ":"+ videoinfo.getPort()+
                "/cgi-bin/set_alarm.cgi?loginuse=" + URLEncoder.encode(videoinfo.getUsername()) + "&loginpas=" + URLEncoder.encode(videoinfo.getPassword());
        commonParams+="?ddns=" + videoinfo.getDdnsname();
    }

    @Override
    public final boolean alarmSet(AlarmConfig alarmConfig) {
        int index , dayOfWeek;
        String url;
        if (alarmConfig.getStatus() == 1
                || alarmConfig.getStatus() == 0) {
            // 开始处处理IO、移动监控布防
            url = alarmUrl + "&motion_armed=1&ioin_level=0&input_armed=1&schedule_enable=1";
            for (dayOfWeek = 0; dayOfWeek < 7; dayOfWeek++) {
                // Three slots per day give 21 schedule parameters; for example dayOfWeek 2 and
                // index 1 append &schedule_tue_1=value.
                for (index = 0; index < 3; index++) {
                    // Status 0 writes -1 into every slot while still sending the arm flags, and
                    // status 1 copies the configured schedule; any other status skips this loop
                    // and disarms.
                    if (alarmConfig.getStatus() == 0) {
                        url += "&" + schedulePrefixes[dayOfWeek] + index + "=-1";
                    } else {
                        url += "&" + schedulePrefixes[dayOfWeek] + index + "=" + alarmConfig.getSchedule(
                                dayOfWeek, index);
                    }
                }
            }
            url += commonParams;
        } else {
            // 处理IO、移动监控撤防
            url = alarmUrl+"&motion_armed=0&ioin_level=0&input_armed=0&schedule_enable=0"+commonParams;
        }
        String resultString = Util.httpGet(url, "alarm set");
        return (resultString != null && resultString.length() > 0 && resultString.charAt(0) == 'o');
    }
}
