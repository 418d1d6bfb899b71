/* Part of the stand-in for the app's server: the camera app's own server (camera-server.example/telecom-web), the DDNS server's status list and the cameras' alarm CGIs. */
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Computed from the tables of server-data-camapp.json: camUsers (userName, pwd), camSerials (the serial each
 * login is given), camCameras (the cameras of each user: title, ddnsname, ddnsServerUrl), camAlarms (ddns,
 * alarmTime, type), camSchedules (domain, status, content: the alarm schedule kept by the server), camVersions
 * (verCode, verName of the app's releases) and camAlarmSettings (what each camera's alarm CGI was last set to).
 * The camera records themselves are the DDNS server's cameraDevices (server-data-monitor.json and this file).
 * The camera server answers {"status": 1} for success and 0 otherwise, in its own shapes.
 */
final class CamAppEndpoints {
	private static final String APP = "/telecom-web/";

	private CamAppEndpoints() {
	}

	static void routes(StubServer s) {
		s.on(APP + "UserLoginSerialServlet", p -> {
			JsonObject u = s.first("camUsers", r -> is(r, "userName", arg(p, "userName")) && is(r, "pwd", arg(p, "pwd")));
			if (u == null)
				return status(0);
			JsonObject serial = new JsonObject();
			serial.addProperty("serial", UUID.randomUUID().toString().replace("-", ""));
			serial.addProperty("userName", str(u, "userName"));
			s.table("camSerials").add(serial);
			JsonObject reply = status(1);
			reply.addProperty("serial", str(serial, "serial"));
			return reply;
		});
		s.on(APP + "UserLoginServlet", p -> status(owner(s, arg(p, "serial")) == null ? 0 : 1));
		s.on(APP + "UserCameraServletNew", p -> {
			String user = owner(s, arg(p, "serial"));
			if (user == null)
				return status(0);
			JsonObject reply = status(1);
			reply.add("list", list(s.rows("camCameras", r -> is(r, "userName", user)), "title", "ddnsname", "ddnsServerUrl"));
			return reply;
		});
		s.on(APP + "SmsListServlet", p -> {
			List<JsonObject> alarms = s.rows("camAlarms", r -> is(r, "ddns", arg(p, "ddns")));
			alarms.sort(Comparator.comparing((JsonObject r) -> str(r, "alarmTime")).reversed());
			int size = (int) Math.max(1, num(arg(p, "pageSize"))), from = (int) (Math.max(1, num(arg(p, "curPage"))) - 1) * size;
			JsonObject reply = status(1);
			reply.addProperty("total", alarms.size());
			reply.add("list", list(alarms.subList(Math.min(from, alarms.size()), Math.min(from + size, alarms.size())), "alarmTime", "type"));
			return reply;
		});
		s.on(APP + "WarnDelServlet", p -> {
			s.table("camAlarms").asList().removeIf(r -> is(r.getAsJsonObject(), "ddns", arg(p, "domain")));
			return status(1);
		});
		s.on(APP + "WarnQueryServlet", p -> {
			JsonObject camera = camera(s, arg(p, "serial"), arg(p, "domain"));
			JsonObject schedule = camera == null ? null : s.first("camSchedules", r -> is(r, "domain", arg(p, "domain")));
			JsonObject reply = status(schedule == null ? -1 : (int) num(str(schedule, "status")));
			reply.addProperty("content", schedule == null ? "" : str(schedule, "content"));
			return reply;
		});
		s.on(APP + "WarnUpdateServlet", p -> {
			if (camera(s, arg(p, "serial"), arg(p, "domain")) == null)
				return status(0);
			s.table("camSchedules").asList().removeIf(r -> is(r.getAsJsonObject(), "domain", arg(p, "domain")));
			JsonObject schedule = new JsonObject();
			for (String key : new String[] { "domain", "status", "content" })
				schedule.addProperty(key, arg(p, key));
			s.table("camSchedules").add(schedule);
			return status(1);
		});
		s.on(APP + "android/ver.json", p -> {
			JsonArray versions = new JsonArray();
			List<JsonObject> releases = s.rows("camVersions", r -> true);
			releases.sort(Comparator.comparing((JsonObject r) -> num(str(r, "verCode"))).reversed());
			versions.addAll(list(releases, "verCode", "verName"));
			return text(versions.toString());
		});
		s.on(APP + "android/tianyikandian.apk", p -> {
			List<JsonObject> releases = s.rows("camVersions", r -> true);
			releases.sort(Comparator.comparing((JsonObject r) -> num(str(r, "verCode"))));
			return text(str(releases.get(releases.size() - 1), "file"));
		});
		// the DDNS server: the status of each camera named, in the order asked, as "1,0,"
		s.on("/ddns/Device!toGetStatus.action", p -> {
			StringBuilder statuses = new StringBuilder();
			for (String uid : arg(p, "ids").split(",")) {
				JsonObject d = s.first("cameraDevices", r -> is(r, "UID", uid));
				if (!uid.isEmpty())
					statuses.append(d == null || is(d, "Online", "0") ? 0 : 1).append(',');
			}
			return text(statuses.toString());
		});
		// the cameras' alarm CGIs (AlarmSetter, ScheduleAlarmSet, CgiAlarmSet): the account is checked and the
		// settings are kept as the camera's; the camera names itself by the ddns of its alarm callback URL
		s.on("/cgi-bin/set_alarm.cgi", p -> alarmCgi(s, p, callbackDdns(arg(p, "alarm_http_url")), arg(p, "loginuse"), arg(p, "loginpas")));
		s.on("/set_alarm.cgi", p -> alarmCgi(s, p, callbackDdns(arg(p, "http_url")), arg(p, "user"), arg(p, "pwd")));
		s.on("/cgi-bin/sk.cgi", p -> {
			JsonObject d = s.first("cameraDevices", r -> is(r, "factoryTypeId", "4") && is(r, "username", arg(p, "login_user")));
			return alarmCgi(s, p, d == null ? "" : str(d, "UID"), arg(p, "login_user"), arg(p, "login_passwd"));
		});
	}

	private static JsonObject status(int status) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		return o;
	}

	/** The user a login serial was given to. */
	private static String owner(StubServer s, String serial) {
		JsonObject r = s.first("camSerials", x -> is(x, "serial", serial));
		return r == null ? null : str(r, "userName");
	}

	/** The camera of the serial's user with this ddns name. */
	private static JsonObject camera(StubServer s, String serial, String ddns) {
		String user = owner(s, serial);
		return s.first("camCameras", r -> is(r, "userName", user) && is(r, "ddnsname", ddns));
	}

	private static String callbackDdns(String url) {
		int at = url.indexOf("ddns=");
		return at < 0 ? "" : url.substring(at + "ddns=".length());
	}

	private static JsonObject alarmCgi(StubServer s, java.util.Map<String, String> p, String uid, String user, String pwd) {
		JsonObject d = s.first("cameraDevices", r -> is(r, "UID", uid));
		if (d == null || !is(d, "username", user) || !is(d, "password", pwd))
			return text("error: unauthorized");
		s.table("camAlarmSettings").asList().removeIf(r -> is(r.getAsJsonObject(), "UID", uid));
		JsonObject setting = new JsonObject();
		setting.addProperty("UID", uid);
		p.forEach(setting::addProperty);
		s.table("camAlarmSettings").add(setting);
		return text("ok");
	}
}
