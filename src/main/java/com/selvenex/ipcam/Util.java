/*
 * Static helpers that talk to the camera web services over plain HTTP GET and turn their JSON
 * replies into results for the app. Every request goes through httpGet, which returns the response
 * body as text, or an empty string when the request cannot be made. Each caller then parses that
 * text and falls back to false, 0, null or a placeholder object when parsing or the status check
 * fails. getVideoList first fetches the user's devices, then asks a second endpoint for their
 * online states and sorts the entries with the shared comparator. VideoInfo calls back into
 * getVideoInfoByDDNS and getP2pServerInfo to fill or lazily complete its own fields.
 */
package com.selvenex.ipcam;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {
	public static String empty = "";
	/**
	 * One shared instance serves every sort, since compare keeps no state between calls.
	 */
	private static ComparatorVideoInfo videoInfoComparator;

	static {
		// These JVM-wide properties set 3000 ms default timeouts for the built-in network client;
		// httpGet also sets the same limits on each connection it opens.
		System.setProperty("sun.net.client.defaultConnectTimeout", "3000");
		System.setProperty("sun.net.client.defaultReadTimeout", "3000");
		videoInfoComparator = new ComparatorVideoInfo();
	}

	/**
	 * SimpleDateFormat is not thread-safe, so concurrent users of this shared instance need their
	 * own locking; the pattern separates hour, minute and second with dots rather than colons.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH.mm.ss");

	/**
	 * Returns null instead of throwing when the key is missing or unreadable as a string, so
	 * absent device fields simply stay null.
	 */
	private static String getJsonString(JSONObject json, String key) {
		String re = null;
		try {
			re = json.getString(key);
		} catch (Exception e) {

		}
		return re;
	}

	/**
	 * Encodes a query value as UTF-8 form text, for example a space becomes '+' and '&' becomes
	 * '%26'; null stays null, and the raw text is returned if the charset is rejected.
	 */
	private static String encodeParam(String s) {
		if (s == null)
			return null;
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/**
	 * Returns 0 when the key is missing or not a number, so absent ports and type ids read as 0.
	 */
	private static int getJsonInt(JSONObject json, String key) {
		int re = 0;
		try {
			re = json.getInt(key);
		} catch (Exception e) {

		}
		return re;
	}

	/**
	 * Deletes the alarm list of one domain; the result is true only when the reply parses and its
	 * status is 1, so an empty body from a failed request gives false.
	 */
	public static boolean clearAlarmList(String server, String ddns) {
		boolean re = false;
		String url = "http://" + server + "/WarnDelServlet?domain=" + ddns;

		// From here the variable holds the response body, not the address.
		url = httpGet(url, "clear alarm list");
		try {
			JSONObject json = new JSONObject(url);
			if (json.getInt("status") == 1)
				re = true;
		} catch (Exception e) {
			Log.e("clear alarm listJSONException", e.toString());
		}

		return re;
	}

	/**
	 * Any failure, including an empty reply, yields an AlarmConfig with status -1 and empty
	 * content instead of null.
	 */
	public static AlarmConfig getAlarmConfig(String server, String serial,
			String domain) {
		AlarmConfig ac;

		try {
			String url = "http://" + server + "/WarnQueryServlet?domain="
					+ domain + "&serial=" + serial;
			url = httpGet(url, "get alarm config");
			JSONObject json = new JSONObject(url);
			ac = new AlarmConfig(json.getInt("status"), json
					.getString("content"));
		} catch (Exception e) {
			e.printStackTrace();
			ac = new AlarmConfig(-1, "");
		}

		return ac;
	}

	/**
	 * Appends one map per alarm to the caller's list, each holding a 'show' text of the alarm time
	 * and type joined by '----'; i is the page number and ps the page size sent to the server.
	 * Returns the server's total count, or 0 on failure, and items added before a failure stay in
	 * the list.
	 */
	public static int getAlarmList(String server, String ddns, List list, int i,
			int ps) {
		int re = 0;

		String url = "http://" + server + "/SmsListServlet?ddns=" + ddns
				+ "&curPage=" + i + "&pageSize=" + ps;
		url = httpGet(url, "get alarm list");
		try {
			JSONObject json = new JSONObject(url);
			if (json.getInt("status") == 1) {
				re = json.getInt("total");
				JSONArray ja = json.getJSONArray("list");
				for (int i1 = 0; i1 < ja.length(); i1++) {
					Map item = new HashMap();
					JSONObject j = ja.getJSONObject(i1);
					String t = j.getString("alarmTime") + "----"
							+ j.getString("type");
					item.put("show", t);
					list.add(item);
				}
			}
		} catch (Exception e) {
			Log.e("get alarm listJSONException", e.toString());
		}

		return re;
	}

	/**
	 * Fills stun and turn on vi from its own DDNS server; no request is made when vi or its server
	 * is null, and both fields stay unchanged unless the reply's result is 1.
	 */
	public static void getP2pServerInfo(VideoInfo vi) {
		if (vi == null || vi.getDdnsServer() == null)
			return;
		String url = "http://"
				+ vi.getDdnsServer()
				+ "/ddns/Device!toGetServer.action?ddns="
				+ vi.getDdnsname();
		url = httpGet(url, "get p2p server from ddns server");

		try {
			JSONObject json = new JSONObject(url);
			if (json.getInt("result") == 1) {
				JSONObject ss = json.getJSONObject("server");
				vi.setTurn(ss.getString("turn"));
				vi.setStun(ss.getString("stun"));
			}
		} catch (Exception e) {
			Log.e("get p2p server from ddns serverJSONException", e.toString());
		}
	}

	/**
	 * Always returns a VideoInfo whose name and title are both ddns; when the lookup fails or
	 * result is not 1, every other field is null or 0 and only serverUrl is kept. id and homeinfo
	 * are never taken from the reply here.
	 */
	public static VideoInfo getVideoInfoByDDNS(String ddns, String serverUrl) {
		VideoInfo vi = null;
		String url = "http://"
				+ serverUrl
				+ "/ddns/Device!toGetDevice.action?oper=1&bean.ddns=" + ddns;
		url = httpGet(url, "get device from ddns server");

		try {
			JSONObject json = new JSONObject(url);
			if (json.getInt("result") == 1) {
				JSONObject device = json.getJSONObject("device");
				vi = new VideoInfo(ddns, ddns, getJsonString(device, "username"),
						getJsonString(device, "password"), getJsonString(
								device, "ip"),
						getJsonInt(device, "port"), getJsonInt(device,
								"status"), 0, null,
						getJsonInt(device, "webPort"), getJsonInt(device,
								"rtmpPort"), getJsonInt(device,
								"deviceTypeId"), getJsonInt(device,
								"factoryTypeId"), getJsonInt(device,
								"linkTypeId"), serverUrl);
			} else
				vi = new VideoInfo(ddns, ddns, null, null, null, 0, 0, 0, null,
						0, 0, 0, 0, 0, serverUrl);
		} catch (Exception e) {
			Log.e("get video infoJSONException", e.toString());
			vi = new VideoInfo(ddns, ddns, null, null, null, 0, 0, 0, null, 0,
					0, 0, 0, 0, serverUrl);
		}

		return vi;
	}

	/**
	 * 从服务器上获取登陆用户的视频列表
	 * 
	 * @param server
	 *            服务器地址
	 * @param serial
	 *            登陆用户serial
	 * @param category
	 *            类别
	 * @return List类型，list的值有两个，一个是“title”描述字符串，另一个是“vi”信息实体
	 */
	public static List getVideoList(String server, String serial,
			String category) {
		// Delegates to the four-argument overload, passing the fixed default DDNS host.
		return getVideoList(server, serial, category, "ddns.example");
	}

	/**
	 * 从服务器上获取登陆用户的视频列表
	 * 
	 * @param server
	 *            服务器地址
	 * @param serial
	 *            登陆用户serial
	 * @param category
	 *            类别
	 * @return List类型，list的值有两个，一个是“title”描述字符串，另一个是“vi”信息实体
	 */
	public static List getVideoList(String server, String serial,
			String category, String ddns) {
		// null is the failure value: it stays null unless the first reply has status 1.
		List result = null;
		String url = "http://" + server + "/UserCameraServletNew?serial="
				+ serial + "&category=" + category;
		// Collects every ddnsname followed by a comma, so devices a and b give 'a,b,' for the
		// status query below.
		String serialStr = "";
		String rt = httpGet(url, "get deivces list");
		try {
			JSONObject json = new JSONObject(rt);
			if (json.getInt("status") == 1) {
				result = new ArrayList();
				JSONArray ja = json.getJSONArray("list");
				for (int i = 0; i < ja.length(); i++) {
					Map item = new HashMap();
					JSONObject j = ja.getJSONObject(i);
					VideoInfo vi = new VideoInfo();
					vi.setTitle(getJsonString(j, "title"));
					vi.setDdnsname(getJsonString(j, "ddnsname"));
					serialStr += vi.getDdnsname() + ",";
					String saddr = getJsonString(j, "ddnsServerUrl");
					// Only an address longer than three characters replaces the default server
					// already held by the new VideoInfo.
					if (saddr != null && saddr.length() > 3) {
						vi.setDdnsServer(saddr);
					}
					item.put("vi", vi);
					item.put("title", vi.getTitle());
					result.add(item);
				}

				// The status query always goes to this fixed host, whatever ddnsServerUrl each
				// device reported.
				url = "http://ddns.example/ddns/Device!toGetStatus.action?ids="
						+ serialStr;
				rt = httpGet(url, "get deivces list");
				if (rt != null) {
					String[] ss = rt.split(",");
					// Statuses are matched by position: the i-th comma-separated number goes to
					// the i-th list entry, so the reply must follow the order of the ids sent.
					// Surplus entries on either side are skipped, and unmatched devices keep
					// status 0.
					for (int i = 0; i < result.size() && i < ss.length; i++) {
						VideoInfo vi = (VideoInfo) ((Map) result.get(i))
								.get("vi");
						vi
								.setStatus(Integer
										.parseInt(ss[i]));
					}
					// Sorting must follow the status loop because the comparator ranks by status
					// first.
					Collections.sort(result, videoInfoComparator);
				} else
					result = null;
			}
		} catch (Exception e) {
			// A parse or number-format failure anywhere discards the whole list.
			Log.e("get video listJSONException", e.toString());
			result = null;
		}

		return result;
	}

	/**
	 * Blocking GET that returns the body with every line ending in '\n'. It returns an empty
	 * string for a malformed URL and whatever was read so far on an IOException. On Android it
	 * must run off the main thread.
	 */
	public static String httpGet(String surl, String logTag) {
		// the query string may carry passwords or serials, so it is not logged
		int queryStart = surl.indexOf('?');
		Log.d("url", queryStart >= 0 ? surl.substring(0, queryStart) : surl);
		String wholeStr = "";
		URL url = null;
		BufferedReader breader = null;
		InputStreamReader reader = null;
		String tempStr = "";
		HttpURLConnection conn;

		try {
			url = new URL(surl);
		} catch (Exception e) {
			Log.e(logTag, "URLException");
		}

		if (url != null) {
			try {
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(3000);
				conn.setReadTimeout(3000);
				reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
				breader = new BufferedReader(reader);

				while ((tempStr = breader.readLine()) != null) {
					wholeStr += tempStr + "\n";
				}

				reader.close();
				conn.disconnect();
			} catch (IOException e) {
				Log.e(logTag, "IOException");
			}
		} else {
			Log.e(logTag, "Url NULL");
			wholeStr = "";
		}

		return wholeStr;
	}

	// 判断网络是否连接
	public static boolean isConnect(Context context) {
		// True only when an active network exists and reports both isConnected and state
		// CONNECTED; a missing service or network, or any exception, gives false.
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
				if (networkInfo != null) {
					if (networkInfo.isConnected()) {
						if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			Log.v("error", e.toString());
		}
		return false;
	}

	/**
	 * 登陆服务器。获取serial.此serial将用于“获取用户的设备列表”功能
	 * 
	 * @param server
	 *            服务器地址
	 * @param userName
	 *            登陆用户名
	 * @param pwd
	 *            登陆密码
	 * @return serial，登陆失败返回null
	 */
	public static String login(String server, String userName, String pwd) {
		String re = null;
		// Encoding keeps characters such as '&' or spaces in the name or password from splitting
		// the query.
		String url = "http://" + server + "/UserLoginSerialServlet?userName="
				+ encodeParam(userName) + "&pwd=" + encodeParam(pwd);
		String rt = httpGet(url, "login");
		try {
			JSONObject json = new JSONObject(rt);
			if (json.getInt("status") == 1) {
				re = json.getString("serial");// 返回serial
			}
		} catch (JSONException e) {
			Log.e("loginJSONException", e.toString());
		}

		return re;
	}

	/**
	 * 判断一个serial是否有效。
	 * 
	 * @param server
	 *            服务器地址
	 * @param serial
	 *            判断的serial串
	 * @return 有效返回true，无效返回false
	 */
	public static boolean login(String server, String serial) {
		// True only when the server answers status 1 for this serial; an empty or unparsable reply
		// gives false.
		boolean re = false;
		String url = "http://" + server + "/UserLoginServlet?serial=" + serial;
		String rt = httpGet(url, "login");
		try {
			JSONObject json = new JSONObject(rt);
			if (json.getInt("status") == 1)
				re = true;
		} catch (JSONException e) {
			Log.e("loginJSONException", e.toString());
		}

		return re;
	}

	/**
	 * Sends the config's status and schedule string as query values and returns true only when the
	 * reply's status is 1.
	 */
	public static boolean setAlarmConfig(String server, String serial,
			String domain, AlarmConfig ac) {
		boolean re = false;

		String url = "http://" + server + "/WarnUpdateServlet?domain="
				+ domain + "&serial=" + serial + "&status=" + ac.getStatus()
				+ "&content=" + ac.getScheduleStr();
		url = httpGet(url, "set alarm config");
		try {
			JSONObject json = new JSONObject(url);
			if (json.getInt("status") == 1)
				re = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return re;
	}

	/**
	 * Orders getVideoList entries by the status of their 'vi', higher first (for example 1 before
	 * 0). Ties are ordered by lowercased 'title' under a Chinese-locale Collator. Both maps must
	 * hold a VideoInfo under 'vi' and a title string under 'title'.
	 */
	public static class ComparatorVideoInfo implements Comparator<Map> {
		public int compare(Map m1, Map m2) {
			int result = 0;

			VideoInfo vi1 = (VideoInfo) m1.get("vi");
			VideoInfo vi2 = (VideoInfo) m2.get("vi");

			if (vi1.getStatus() > vi2.getStatus())
				result = -1;
			else if (vi1.getStatus() < vi2.getStatus())
				result = 1;
			else {
				String t1 = (String) m1.get("title");
				String t2 = (String) m2.get("title");
				result = Collator.getInstance(Locale.CHINA).compare(
						t1.toLowerCase(), t2.toLowerCase());
			}

			return result;
		}
	}
}
