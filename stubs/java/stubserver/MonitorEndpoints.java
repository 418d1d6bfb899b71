/* Part of the stand-in for the app's server: camera monitoring (api/Vedio/*, NearTheShop/GetMonitorId) and the camera DDNS server's look-ups (/ddns/Device!*.action). */
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Computed from the tables of server-data-monitor.json: cameraDevices (the DDNS server's device records: UID,
 * ServerURL, the camera's account and place; Sample "1" for the demo camera, Public "1" with a CommunityID for a
 * community's public camera), deviceBindings (UserID, UID, ServerURL, DeviceName: who bound which camera),
 * deviceShares (UserID the binder, UID, ShareUserID) and deviceGoods (the camera sold in the mall).
 */
final class MonitorEndpoints {
	private MonitorEndpoints() {
	}

	static void routes(StubServer s) {
		s.on("Vedio/GetSample", p -> {
			JsonObject sample = s.one("cameraDevices", r -> is(r, "Sample", "1"), "暂无样例设备");
			return ok(pick(sample, "UID", "ServerURL", "DeviceName"));
		});
		s.on("NearTheShop/GetMonitorId", p -> {
			JsonArray goods = s.table("deviceGoods");
			return goods.size() == 0 ? fail("商品尚未审核") : ok(str(goods.get(goods.size() - 1).getAsJsonObject(), "ItemID"));
		});
		s.on("Vedio/GetUserDeviceInfo", p -> {
			String u = str(s.user(arg(p, "UserID")), "UserID");
			JsonArray devices = new JsonArray();
			for (JsonObject b : s.rows("deviceBindings", r -> is(r, "UserID", u)))
				devices.add(device(b));
			for (JsonObject share : s.rows("deviceShares", r -> is(r, "ShareUserID", u)))
				devices.add(device(binding(s, str(share, "UserID"), str(share, "UID"))));
			return devices.size() == 0 ? fail("您还没有添加设备，请扫描设备上的二维码") : ok(devices);
		});
		s.on("Vedio/BindDeviceToUser", p -> {
			String u = str(s.user(arg(p, "UserID")), "UserID");
			if (s.first("deviceBindings", r -> is(r, "UID", arg(p, "UUID"))) != null)
				return fail("该设备已被绑定");
			JsonObject b = s.insert("deviceBindings", p, "UserID", "DeviceName");
			b.addProperty("UID", arg(p, "UUID"));
			b.addProperty("ServerURL", arg(p, "sURL"));
			return ok("绑定成功", u);
		});
		s.on("Vedio/GetShareUserList", p -> {
			JsonObject b = binding(s, arg(p, "UserID"), arg(p, "UUID"));
			JsonArray users = new JsonArray();
			for (JsonObject share : s.rows("deviceShares", r -> is(r, "UserID", str(b, "UserID")) && is(r, "UID", str(b, "UID")))) {
				JsonObject shared = s.user(str(share, "ShareUserID"));
				JsonObject person = pick(shared, "UserID", "Name");
				person.addProperty("UserMobile", str(shared, "Mobile"));
				person.add("UserName", person.remove("Name"));
				users.add(person);
			}
			return ok(users);
		});
		s.on("Vedio/ShareDeviceToUser", p -> {
			JsonObject b = binding(s, arg(p, "UserID"), arg(p, "UUID"));
			JsonObject to = s.one("users", r -> is(r, "Mobile", arg(p, "ShareUserMobile")), "该手机号尚未注册");
			if (is(to, "UserID", str(b, "UserID")))
				return fail("不能分享给自己");
			if (s.first("deviceShares", r -> is(r, "UID", str(b, "UID")) && is(r, "ShareUserID", str(to, "UserID"))) != null)
				return fail("该设备已分享给此用户");
			JsonObject share = s.insert("deviceShares", p, "UserID");
			share.addProperty("UID", str(b, "UID"));
			share.addProperty("ShareUserID", str(to, "UserID"));
			return ok("分享成功", str(share, "ID"));
		});
		s.on("Vedio/DeleteDeviceShareUser", p -> {
			JsonObject b = binding(s, arg(p, "UserID"), arg(p, "UUID"));
			JsonObject share = s.one("deviceShares", r -> is(r, "UserID", str(b, "UserID")) && is(r, "UID", str(b, "UID"))
					&& is(r, "ShareUserID", arg(p, "ShareUserID")), "该用户没有此设备的权限");
			s.table("deviceShares").remove(share);
			return ok("删除成功", "");
		});
		s.on("Vedio/GetCommunityVedioDeviceInfo", p -> {
			s.user(arg(p, "UserID"));
			String c = str(s.house(arg(p, "HouseID")), "CommunityID");
			JsonArray devices = new JsonArray();
			for (JsonObject d : s.rows("cameraDevices", r -> is(r, "Public", "1") && is(r, "CommunityID", c))) {
				JsonObject camera = pick(d, "UID", "ServerURL", "DeviceName");
				camera.addProperty("ControlModel", "");
				// the app reads a public camera's place from these two fields: latitude, longitude
				camera.addProperty("LoginPass", str(d, "Lat"));
				camera.addProperty("LoginCode", str(d, "Lng"));
				camera.addProperty("DeviceUserID", "");
				devices.add(camera);
			}
			return ok(devices);
		});
		// the DDNS server of the cameras (VideoInfo / Util): its own replies, not the API's envelope
		s.on("/ddns/Device!toGetDevice.action", p -> {
			JsonObject d = s.first("cameraDevices", r -> is(r, "UID", arg(p, "bean.ddns")));
			JsonObject reply = new JsonObject();
			reply.addProperty("result", d == null ? 0 : 1);
			if (d != null) {
				JsonObject device = pick(d, "username", "password", "ip", "port", "webPort", "rtmpPort");
				device.addProperty("status", is(d, "Online", "0") ? 0 : 1);
				// the camera's family and kind (MediaFetchFactory); P2P cameras unless the record says otherwise
				device.addProperty("deviceTypeId", num(str(d, "deviceTypeId")));
				device.addProperty("factoryTypeId", num(str(d, "factoryTypeId")));
				device.addProperty("linkTypeId", 2);
				reply.add("device", device);
			}
			return reply;
		});
		s.on("/ddns/Device!toGetServer.action", p -> {
			JsonObject d = s.first("cameraDevices", r -> is(r, "UID", arg(p, "ddns")));
			JsonObject reply = new JsonObject();
			reply.addProperty("result", d == null ? 0 : 1);
			if (d != null) {
				JsonObject server = new JsonObject();
				server.addProperty("turn", str(d, "ServerURL") + ":3478");
				server.addProperty("stun", str(d, "ServerURL") + ":3479");
				reply.add("server", server);
			}
			return reply;
		});
	}

	/** The binding of a camera by this user; only the binder may share it. */
	private static JsonObject binding(StubServer s, String userId, String uid) {
		return s.one("deviceBindings", r -> is(r, "UserID", userId) && is(r, "UID", uid), "您没有绑定该设备");
	}

	/** A bound camera as the app's UserCameraDeviceBean; DeviceUserID is the user who bound it. */
	private static JsonObject device(JsonObject binding) {
		JsonObject d = pick(binding, "UID", "ServerURL", "DeviceName");
		d.addProperty("ControlModel", "");
		d.addProperty("LoginCode", "");
		d.addProperty("LoginPass", "");
		d.addProperty("DeviceUserID", str(binding, "UserID"));
		return d;
	}
}
