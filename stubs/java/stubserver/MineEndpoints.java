/* Part of the stand-in for the app's server: the Me tab's endpoints (coupons, tenants, invite, about, profile, password, help, feedback). */
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** Endpoints of the Me tab's screens, computed from the records of server-data.json and server-data-mine.json. */
final class MineEndpoints {

	private MineEndpoints() {
	}

	static void routes(StubServer s) {
		s.on("Coupon/GetMyCouponList", p -> ok(coupons(s, p, false)));
		s.on("Coupon/GetCouponList", p -> ok(coupons(s, p, true)));
		s.on("House/GetZKList", p -> {
			JsonObject h = ownersHouse(s, p);
			JsonArray tenants = new JsonArray();
			for (JsonObject link : s.rows("userHouses", r -> is(r, "HouseID", str(h, "HouseID")) && is(r, "UserTypeCode", "ZK"))) {
				JsonObject u = s.user(str(link, "UserID")), t = new JsonObject();
				t.addProperty("UserID", str(u, "UserID"));
				t.addProperty("UserMobile", str(u, "Mobile"));
				t.addProperty("UserName", str(u, "Name"));
				tenants.add(t);
			}
			return tenants.size() == 0 ? fail("暂无租客") : ok(tenants);
		});
		s.on("House/DeleteZKFromHouse", p -> {
			JsonObject h = ownersHouse(s, p);
			JsonObject link = s.one("userHouses", r -> is(r, "HouseID", str(h, "HouseID")) && is(r, "UserID", arg(p, "ZKID"))
					&& is(r, "UserTypeCode", "ZK"), "该租客不在此房屋");
			s.table("userHouses").remove(link);
			return ok("移除成功", "");
		});
		s.on("Share/GetShare", p -> {
			JsonObject u = s.user(arg(p, "UserID"));
			JsonObject share = pick(s.one("shares", r -> true, "暂无分享内容"), "Title", "Content", "Url");
			share.addProperty("Url", str(share, "Url") + "?tjm=" + str(u, "Mobile"));
			return ok(share);
		});
		s.on("About/GetAbout", p -> {
			JsonArray versions = s.table("versions");
			JsonObject about = pick(s.one("about", r -> true, "暂无信息"), "Title", "Content");
			about.addProperty("Ver", versions.size() == 0 ? "" : str(versions.get(versions.size() - 1).getAsJsonObject(), "ver"));
			return ok(about);
		});
		s.on("User/GetUserAVATAR", p -> ok(list(s.rows("avatars", r -> true), "URL", "Name")));
		s.on("User/UpdateUserInfo", p -> {
			JsonObject u = s.user(arg(p, "UserID"));
			JsonObject sent = JsonParser.parseString(arg(p, "")).getAsJsonObject();
			if (str(sent, "Name").isEmpty())
				return fail("昵称不能为空");
			for (String key : new String[] { "Name", "Image", "Sex", "ZhiYe", "AiHao", "BirthDate" })
				if (sent.has(key) && sent.get(key).isJsonPrimitive())
					u.add(key, sent.get(key));
			return ok("修改成功", str(u, "UserID"));
		});
		s.on("User/UpdatePassword", p -> {
			if (arg(p, "NewPassword").isEmpty())
				return fail("密码不能为空");
			s.user(arg(p, "UserID")).addProperty("Password", arg(p, "NewPassword"));
			return ok("修改成功", "");
		});
		s.on("UserHelp/GetUserHelpPage", p -> ok(list(s.rows("helpTopics", r -> true), "TypeName", "TypeDesc", "Image", "Infos")));
		s.on("SystemReport/GetNewForum", p -> {
			JsonObject u = s.user(arg(p, "UserID"));
			JsonObject forum = new JsonObject();
			forum.addProperty("Id", "0");
			forum.addProperty("TypeId", "0");
			forum.addProperty("Title", "软件修改意见");
			forum.addProperty("CommentCount", "0");
			forum.addProperty("PublicDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			forum.addProperty("PublicUserID", str(u, "UserID"));
			forum.addProperty("PublicUserName", str(u, "Name"));
			forum.addProperty("PublicUserImg", str(u, "Image"));
			forum.addProperty("CommunitID", str(s.house(arg(p, "HouseID")), "CommunityID"));
			return ok(forum);
		});
		s.on("SystemReport/PublicForum", p -> {
			s.house(arg(p, "HouseID"));
			JsonObject sent = JsonParser.parseString(arg(p, "")).getAsJsonObject();
			if (str(sent, "Content").trim().isEmpty())
				return fail("未填写内容");
			JsonObject report = s.insert("appFeedback", p, "HouseID");
			for (String key : new String[] { "Content", "Title", "PublicUserID", "Images", "SmallImg" })
				if (sent.has(key))
					report.add(key, sent.get(key));
			return ok("提交成功", str(report, "ID"));
		});
	}

	/** The user's coupons with their state (100 used, 1 usable, -1 out of date); only usable ones when choosing. */
	private static JsonArray coupons(StubServer s, Map<String, String> p, boolean usableOnly) {
		String c = str(s.house(arg(p, "HouseID")), "CommunityID"), u = str(s.user(arg(p, "UserID")), "UserID");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		JsonArray list = new JsonArray();
		for (JsonObject got : s.rows("userCoupons", r -> is(r, "UserID", u))) {
			JsonObject coupon = s.first("coupons", r -> is(r, "Autoid", str(got, "CouponID")) && inCommunity(r, c));
			if (coupon == null)
				continue;
			JsonObject row = pick(coupon, "Describe", "Atm", "Autoid", "ValidDate", "Image");
			String state = is(got, "State", "1") && str(coupon, "ValidDate").compareTo(today) < 0 ? "-1" : str(got, "State");
			row.addProperty("State", state);
			if (!usableOnly || state.equals("1"))
				list.add(row);
		}
		return list;
	}

	/** The request's house, when the requesting user is its owner. */
	private static JsonObject ownersHouse(StubServer s, Map<String, String> p) {
		JsonObject h = s.house(arg(p, "HouseID"));
		if (!is(h, "OwnerID", str(s.user(arg(p, "UserID")), "UserID")))
			throw new Refusal("您不是该房屋的业主");
		return h;
	}
}
