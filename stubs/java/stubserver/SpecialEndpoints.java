/* Part of the stand-in for the app's server (see StubServer): special services, door access and family care. */
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Telecom (DianXin), broadband (BroadbandServices), cable TV fees (TVCharge), doors (Door), guardians and positions
 * (GPS) and the Masget top-up gateway, on the records of
 * server-data-special.json.
 */
class SpecialEndpoints {

	static void routes(StubServer s) {
		door(s);
		gps(s);
		dianXin(s);
		broadband(s);
		tvCharge(s);
		masget(s);
	}

	/**
	 * The Masget card-pay gateway (POST /masgetpay/acp.do on any host, fields data = BASE64 of the order's JSON and
	 * sign = MD5 of data and the merchant's key): it checks the sign against the merchant's key on record, keeps the
	 * order and answers the pay page, which says the order is not paid (a billing stand-in).
	 */
	private static void masget(StubServer s) {
		s.http.createContext("/masgetpay/", exchange -> {
			String page;
			synchronized (s) {
				java.util.Map<String, String> p = new java.util.HashMap<>();
				for (String field : new String(exchange.getRequestBody().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).split("&"))
					if (field.contains("="))
						p.put(java.net.URLDecoder.decode(field.substring(0, field.indexOf('=')), "UTF-8"),
								java.net.URLDecoder.decode(field.substring(field.indexOf('=') + 1), "UTF-8"));
				page = payPage(s, p);
			}
			byte[] body = ("<html><head><meta charset=\"utf-8\"><title>在线支付</title></head><body>" + page + "</body></html>")
					.getBytes(java.nio.charset.StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (java.io.OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
	}

	private static String payPage(StubServer s, java.util.Map<String, String> p) {
		JsonObject order;
		try {
			order = JsonParser.parseString(new String(java.util.Base64.getMimeDecoder().decode(arg(p, "data")), "UTF-8")).getAsJsonObject();
		} catch (Exception e) {
			return "<p>交易数据格式错误</p>";
		}
		JsonObject partner = s.first("masgetPartners", r -> is(r, "partnerId", str(order, "partnerId")));
		if (partner == null)
			return "<p>商户不存在</p>";
		if (!md5(arg(p, "data") + str(partner, "key")).equalsIgnoreCase(arg(p, "sign")))
			return "<p>签名错误</p>";
		JsonObject stored = s.insert("masgetOrders", p);
		for (String key : new String[] { "partnerId", "txnType", "orderId", "payAmount", "businessTime", "backUrl" })
			stored.addProperty(key, str(order, key));
		stored.addProperty("state", "unpaid");
		return "<h3>银联在线支付</h3><p>订单号：" + str(order, "orderId") + "</p><p>金额：" + new java.math.BigDecimal(num(str(order, "payAmount")))
				.movePointLeft(2) + "元</p><p>状态：未支付</p>";
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Cable TV: the cards of a main card (owner, yearly price, paid-up date), renewals and their history. */
	private static void tvCharge(StubServer s) {
		s.on("TVCharge/Exists", p -> {
			String h = str(s.house(arg(p, "HouseID")), "HouseID");
			return ok(str(s.one("tvCards", r -> is(r, "CardNo", arg(p, "carNo")) && is(r, "CardType", "1") && is(r, "HouseID", h),
					"该卡号不存在"), "OwnerName"));
		});
		s.on("TVCharge/GetOwnerChargeByCardNO", p -> {
			s.user(arg(p, "UserID"));
			JsonArray cards = new JsonArray();
			for (JsonObject card : s.rows("tvCards", r -> is(r, "MainCardNO", arg(p, "MainCardNO")) && is(r, "HouseID", arg(p, "HouseID")))) {
				JsonObject bean = pick(card, "State");
				JsonArray detail = new JsonArray();
				detail.add(pick(card, "CardNo", "CardType", "Price", "ChargingTime", "ChargingEndTime"));
				bean.add("DetailInfo", detail);
				cards.add(bean);
			}
			return cards.size() == 0 ? fail("该卡号不存在") : ok(cards);
		});
		s.on("TVCharge/GetTVChargeLists", p -> {
			long start = num(arg(p, "StartID"));
			java.util.List<JsonObject> bills = s.rows("tvCharges", r -> is(r, "MainCardNO", arg(p, "CardNo"))
					&& (start == 0 || num(str(r, "autoid")) < start));
			java.util.Collections.reverse(bills);
			JsonArray page = list(bills.subList(0, Math.min(10, bills.size())), "autoid", "cardNo", "cardType", "chargingtime",
					"chargingendtime", "price", "atm", "state", "billdate");
			return page.size() == 0 ? fail("暂无缴费记录") : ok(page);
		});
		s.on("TVCharge/UpLoadPayInfo_Charge", p -> {
			s.user(arg(p, "UserID"));
			JsonObject card = s.one("tvCards", r -> is(r, "CardNo", arg(p, "CardNo")) && is(r, "HouseID", arg(p, "HouseID")), "该卡号不存在");
			if (arg(p, "EndDate").compareTo(str(card, "ChargingEndTime")) <= 0)
				return fail("续费截止日期有误");
			JsonObject bill = s.insert("tvCharges", p, "Atm");
			bill.addProperty("autoid", str(bill, "ID"));
			bill.addProperty("MainCardNO", str(card, "MainCardNO"));
			bill.addProperty("cardNo", str(card, "CardNo"));
			bill.addProperty("cardType", str(card, "CardType"));
			bill.addProperty("price", str(card, "Price"));
			bill.addProperty("atm", arg(p, "Atm"));
			// the history gives its dates as yyyy/MM/dd
			bill.addProperty("chargingtime", str(card, "ChargingEndTime").replace('-', '/'));
			bill.addProperty("chargingendtime", arg(p, "EndDate").replace('-', '/'));
			bill.addProperty("billdate", str(bill, "Time"));
			bill.addProperty("state", "100");
			card.addProperty("ChargingEndTime", arg(p, "EndDate"));
			card.addProperty("State", "100");
			return ok("续费成功", str(bill, "autoid"));
		});
	}

	/** Broadband: banners, packages by operator, install orders (with a deposit to pay) and fault reports. */
	private static void broadband(StubServer s) {
		s.on("BroadbandServices/GetKDHostList", p -> {
			String c = str(s.house(arg(p, "HouseID")), "CommunityID");
			return ok(list(s.rows("broadbandBanners", r -> inCommunity(r, c)), "ID", "ImageUrl", "CompanyID", "ItemID", "Index", "State", "Rem"));
		});
		s.on("BroadbandServices/GetBroadBandList", p -> {
			String c = str(s.house(arg(p, "HouseID")), "CommunityID");
			JsonArray groups = new JsonArray();
			java.util.Map<String, JsonObject> byName = new java.util.LinkedHashMap<>();
			for (JsonObject pkg : s.rows("broadbandPackages", r -> inCommunity(r, c))) {
				JsonObject group = byName.computeIfAbsent(str(pkg, "operatorid") + "/" + str(pkg, "group"), k -> {
					JsonObject g = new JsonObject();
					g.addProperty("Type", str(pkg, "operatorid"));
					g.addProperty("Title", str(pkg, "group"));
					g.add("NextLevel", new JsonArray());
					groups.add(g);
					return g;
				});
				JsonObject item = new JsonObject();
				item.addProperty("Title", str(pkg, "title"));
				item.addProperty("Autoid", str(pkg, "autoid"));
				group.getAsJsonArray("NextLevel").add(item);
			}
			return groups.size() == 0 ? fail("暂无宽带套餐") : ok(groups);
		});
		s.on("BroadbandServices/GetBroadBandDetails", p -> ok(s.one("broadbandPackages", r -> is(r, "autoid", arg(p, "AutoId")), "套餐不存在")));
		s.on("BroadbandServices/SaveBroadbandOrder", p -> {
			JsonObject model = JsonParser.parseString(arg(p, "")).getAsJsonObject();
			JsonObject pkg = s.one("broadbandPackages", r -> is(r, "autoid", str(model, "ItemId")), "套餐不存在");
			JsonObject address = s.one("addresses", r -> is(r, "autoid", str(model, "PickupAddress")) && is(r, "userid", arg(p, "UserID")), "请选择报装地址");
			JsonObject order = newOrder(s, p, "2");
			order.addProperty("Title", str(pkg, "title"));
			order.addProperty("OperatorId", str(pkg, "operatorid"));
			order.addProperty("CompanyId", str(pkg, "companyid"));
			order.addProperty("Price", str(pkg, "price"));
			order.addProperty("Is_Binding_Modem", str(model, "Is_Binding_Modem"));
			order.addProperty("Modem_Deposit", is(model, "Is_Binding_Modem", "1") ? str(pkg, "modem_deposit") : "0");
			order.addProperty("GiveTel", str(model, "GiveTel"));
			order.addProperty("LinkUserName", str(address, "name"));
			order.addProperty("LinkTel", str(address, "mobile"));
			order.addProperty("Address", str(address, "provincename") + str(address, "cityname") + str(address, "areaname") + str(address, "address"));
			order.addProperty("Contect", str(model, "OrderDate") + " " + str(model, "OrderBeginTime") + "-" + str(model, "OrderEndTime"));
			return ok("下单成功", str(order, "OrderID"));
		});
		s.on("BroadbandServices/Is_Existence", p -> ok(pick(s.one("broadbandAccounts", r -> is(r, "Number", arg(p, "Existence"))
				&& is(r, "Type", arg(p, "Type")), "宽带账号不存在"), "Number", "UserName", "Mobile", "Address")));
		s.on("BroadbandServices/SaveBroadbandRepairOrder", p -> {
			JsonObject model = JsonParser.parseString(arg(p, "")).getAsJsonObject();
			if (str(model, "Contect").isEmpty())
				return fail("请填写报障信息");
			JsonObject order = newOrder(s, p, "3");
			for (String key : new String[] { "LinkUserName", "LinkTel", "Address", "BroadbandAccounts" })
				order.addProperty(key, str(model, key));
			order.addProperty("Title", str(model, "Contect"));
			order.add("Image", model.has("Image") ? model.get("Image") : new JsonArray());
			order.addProperty("ImageUrl", order.getAsJsonArray("Image").size() > 0 ? order.getAsJsonArray("Image").get(0).getAsString() : "");
			JsonObject account = s.first("broadbandAccounts", r -> is(r, "Number", str(model, "BroadbandAccounts")));
			order.addProperty("OperatorId", account == null ? "" : str(account, "Type"));
			return ok("提交成功", str(order, "OrderID"));
		});
		s.on("BroadbandServices/GetUserOrderList", p -> {
			long start = num(arg(p, "StartID"));
			java.util.List<JsonObject> orders = s.rows("broadbandOrders", r -> is(r, "UserID", arg(p, "UserID")) && is(r, "HouseId", arg(p, "HouseId"))
					&& is(r, "Type", arg(p, "OrderType")) && (start == 0 || num(str(r, "OrderID")) < start));
			java.util.Collections.reverse(orders);
			JsonArray page = list(orders.subList(0, Math.min(10, orders.size())), "OrderID", "State", "Title", "ImageUrl", "Type", "PayState",
					"OrderDate", "EvaluationType");
			return page.size() == 0 ? fail("暂无订单") : ok(page);
		});
		s.on("BroadbandServices/GetOneOrder", p -> ok(order(s, arg(p, "UserID"), arg(p, "OrderID"))));
		s.on("BroadbandServices/CancelledOrder", p -> {
			JsonObject order = order(s, arg(p, "UserId"), arg(p, "OrderId"));
			if (!is(order, "State", "1") || !is(order, "PayState", "0"))
				return fail("订单已付款或已受理，不能取消");
			order.addProperty("State", "-1");
			return ok("取消成功", "");
		});
		s.on("BroadbandServices/FinishOrder", p -> {
			JsonObject order = order(s, arg(p, "UserId"), arg(p, "OrderId"));
			if (!is(order, "State", "31"))
				return fail("订单尚未处理完毕");
			order.addProperty("State", "100");
			return ok("订单已完成", "");
		});
		s.on("BroadbandServices/PL", p -> {
			JsonObject order = s.one("broadbandOrders", r -> is(r, "OrderID", arg(p, "OrderID")), "订单不存在");
			if (!is(order, "State", "100") || !is(order, "Evaluationtype", "10"))
				return fail("该订单不能评价");
			if (!java.util.Arrays.asList("9", "5", "1").contains(arg(p, "Type")))
				return fail("请选择评价");
			order.addProperty("Evaluationtype", arg(p, "Type"));
			order.addProperty("EvaluationType", arg(p, "Type"));
			return ok("评价成功", "");
		});
		s.on("BroadbandServices/UpLoadPayInfo_Charge", p -> {
			JsonObject order = order(s, arg(p, "UserID"), arg(p, "OrderID"));
			java.math.BigDecimal due = new java.math.BigDecimal(str(order, "Price")).add(new java.math.BigDecimal(str(order, "Modem_Deposit")));
			if (due.compareTo(new java.math.BigDecimal(arg(p, "Atm"))) != 0)
				return fail("支付金额与订单金额不符");
			order.addProperty("PayState", "1");
			order.addProperty("PayInfo", arg(p, ""));
			return ok("上传成功", "");
		});
	}

	/** A new broadband order of the user and house of the request: accepted (State 1), unpaid, not rated. */
	private static JsonObject newOrder(StubServer s, java.util.Map<String, String> p, String type) {
		JsonObject u = s.user(arg(p, "UserID"));
		s.house(arg(p, "HouseID"));
		JsonObject order = s.insert("broadbandOrders", p, "UserID");
		order.addProperty("OrderID", String.valueOf(700 + num(str(order, "ID"))));
		order.addProperty("HouseId", arg(p, "HouseID"));
		order.addProperty("Type", type);
		order.addProperty("State", "1");
		order.addProperty("PayState", "0");
		order.addProperty("Evaluationtype", "10");
		order.addProperty("EvaluationType", "10");
		order.addProperty("OrderTime", str(order, "Time"));
		order.addProperty("OrderDate", str(order, "Time"));
		order.addProperty("UserName", str(u, "Name"));
		order.addProperty("Mobile", str(u, "Mobile"));
		for (String key : new String[] { "Price", "Modem_Deposit", "Is_Binding_Modem", "OperatorId", "CompanyId", "ImageUrl", "AcceptTime",
				"CompleterepairTime", "SinglefeedBack", "PaymentMethod", "OperatorStr", "Atm" })
			order.addProperty(key, "");
		order.add("Image", new JsonArray());
		return order;
	}

	private static JsonObject order(StubServer s, String userId, String orderId) {
		return s.one("broadbandOrders", r -> is(r, "OrderID", orderId) && is(r, "UserID", userId), "订单不存在");
	}

	/** Telecom packages of the house's community; an install order keeps its address, phone and visit window. */
	private static void dianXin(StubServer s) {
		s.on("DianXin/GetMallInfo", p -> {
			String c = str(s.house(arg(p, "HouseID")), "CommunityID");
			JsonArray malls = list(s.rows("telecomPackages", r -> inCommunity(r, c)), "MallID", "MallName", "Price", "Content", "Image");
			return malls.size() == 0 ? fail("暂无电信套餐") : ok(malls);
		});
		s.on("DianXin/SubmitOrder", p -> {
			JsonObject u = s.user(arg(p, "UserID"));
			String c = str(s.house(arg(p, "HouseID")), "CommunityID");
			JsonObject mall = s.one("telecomPackages", r -> is(r, "MallID", arg(p, "MallID")) && inCommunity(r, c), "套餐不存在");
			String begin = arg(p, "BegingDate").replace('*', ' '), end = arg(p, "EndDate").replace('*', ' ');
			if (begin.compareTo(end) >= 0)
				return fail("结束时间小于开始时间");
			JsonObject order = s.insert("telecomOrders", p, "UserID", "HouseID", "Address", "Tel", "MallID");
			order.addProperty("OrderID", "DX" + str(order, "ID"));
			order.addProperty("OrderDate", str(order, "Time"));
			order.addProperty("MallName", str(mall, "MallName"));
			order.addProperty("Price", str(mall, "Price"));
			order.addProperty("LinkMan", str(u, "Name"));
			order.addProperty("HoltBeginDate", begin);
			order.addProperty("HoltEndDate", end);
			order.addProperty("state", "0");
			return ok("报装成功", str(order, "OrderID"));
		});
		s.on("DianXin/GetOrderInfo", p -> {
			JsonArray orders = list(s.rows("telecomOrders", r -> is(r, "UserID", arg(p, "UserID")) && is(r, "HouseID", arg(p, "HouseID"))),
					"OrderID", "OrderDate", "MallName", "Price", "Address", "LinkMan", "Tel", "state", "HoltBeginDate", "HoltEndDate");
			return orders.size() == 0 ? fail("暂无报装记录") : ok(orders);
		});
	}

	/** Guardians: a user names a guardian by phone (monitors); the guardian sees the user's last uploaded position. */
	private static void gps(StubServer s) {
		s.on("GPS/SetMonitor", p -> {
			JsonObject u = s.user(arg(p, "SourceManID"));
			JsonObject link = s.first("monitors", r -> is(r, "SourceManID", str(u, "UserID")) && is(r, "Mobile", arg(p, "Mobile")));
			if (arg(p, "TypeID").equals("0")) {
				if (link == null)
					return fail("该号码不是您的监护人");
				s.table("monitors").remove(link);
				return ok("移除成功", "");
			}
			s.one("users", r -> is(r, "Mobile", arg(p, "Mobile")), "该手机号码尚未注册");
			if (link != null)
				return fail("该号码已是您的监护人");
			s.insert("monitors", p, "SourceManID", "Mobile");
			return ok("添加成功", true);
		});
		s.on("GPS/GetMoritorControlUserList", p -> {
			String u = str(s.user(arg(p, "QueryUserID")), "UserID");
			JsonArray guardians = new JsonArray();
			for (JsonObject link : s.rows("monitors", r -> is(r, "SourceManID", u)))
				guardians.add(pick(s.one("users", r -> is(r, "Mobile", str(link, "Mobile")), "用户不存在"), "UserID", "Mobile", "Name"));
			return guardians.size() == 0 ? fail("您还没有添加监护人") : ok(guardians);
		});
		s.on("GPS/GetMoritorUserList", p -> {
			String mobile = str(s.user(arg(p, "QueryUserID")), "Mobile");
			JsonArray people = new JsonArray();
			for (JsonObject link : s.rows("monitors", r -> is(r, "Mobile", mobile)))
				people.add(pick(s.user(str(link, "SourceManID")), "UserID", "Mobile", "Name"));
			return people.size() == 0 ? fail("当前未有亲属添加您为监护人") : ok(people);
		});
		s.on("GPS/UpLoadGPSInfo", p -> {
			s.user(arg(p, "UserID"));
			return ok("上传成功", str(s.insert("gpsInfos", p, "UserID", "Latitude", "Longitude"), "ID"));
		});
		s.on("GPS/GetUserGPSInfo", p -> {
			String mobile = str(s.user(arg(p, "QueryUserID")), "Mobile");
			s.one("monitors", r -> is(r, "SourceManID", arg(p, "CheckUserID")) && is(r, "Mobile", mobile), "您不是该用户的监护人");
			JsonObject last = newest(s.rows("gpsInfos", r -> is(r, "UserID", arg(p, "CheckUserID"))));
			if (!last.has("ID"))
				return fail("暂无该用户的定位信息");
			JsonObject position = new JsonObject();
			position.addProperty("Latitude", Double.parseDouble(str(last, "Latitude")));
			position.addProperty("Longitude", Double.parseDouble(str(last, "Longitude")));
			position.addProperty("Time", str(last, "Time"));
			return ok(position);
		});
	}

	/** The doors of the house's community; a house without doors may not open any. */
	private static void door(StubServer s) {
		s.on("Door/HouseCanPlay", p -> s.rows("doors", r -> is(r, "CommunityID", str(s.house(arg(p, "HouseID")), "CommunityID"))).isEmpty()
				? fail("本小区暂未开通手机开门") : ok("", ""));
		s.on("Door/GetLists", p -> {
			s.user(arg(p, "UserID"));
			String c = str(s.house(arg(p, "HouseID")), "CommunityID");
			return ok(list(s.rows("doors", r -> is(r, "CommunityID", c)), "autoid", "door_name", "door_type", "door_number",
					"communityid", "address", "state", "api_type"));
		});
		s.on("Door/UserOpenDoor", p -> {
			JsonObject u = s.user(arg(p, "UserId")), h = s.house(arg(p, "HouseId"));
			if (s.first("userHouses", r -> is(r, "UserID", str(u, "UserID")) && is(r, "HouseID", str(h, "HouseID"))) == null)
				return fail("您不是该房屋的住户");
			JsonObject door = s.one("doors", r -> is(r, "autoid", arg(p, "DoorId")) && is(r, "CommunityID", str(h, "CommunityID")), "门禁不存在");
			JsonObject log = s.insert("doorLogs", p, "HouseId", "UserId");
			log.addProperty("autoid", str(log, "ID"));
			log.addProperty("username", str(u, "Name"));
			log.addProperty("sex", str(u, "Sex"));
			log.addProperty("usertype", arg(p, "UserType"));
			log.addProperty("doorname", str(door, "door_name"));
			log.addProperty("billtime", str(log, "Time"));
			return ok("开门成功", str(log, "ID"));
		});
		s.on("Door/GetUserOpenDoorLogs", p -> {
			s.user(arg(p, "UserID"));
			JsonArray logs = list(s.rows("doorLogs", r -> is(r, "HouseId", arg(p, "HouseId"))), "autoid", "username", "sex",
					"billtime", "doorname", "usertype");
			return logs.size() == 0 ? fail("暂无开门记录") : ok(logs);
		});
		s.on("Door/EmpowerOpenDoor", p -> {
			s.user(arg(p, "UserId"));
			JsonObject to = s.one("users", r -> is(r, "Mobile", arg(p, "Mobile")), "该手机号码尚未注册");
			JsonObject door = s.one("doors", r -> is(r, "autoid", arg(p, "DoorId")), "门禁不存在");
			if (s.first("doorGrants", r -> is(r, "UserId", arg(p, "UserId")) && is(r, "doorid", arg(p, "DoorId"))
					&& is(r, "linktel", arg(p, "Mobile"))) != null)
				return fail("已授权该号码");
			JsonObject grant = grant(s, p, "1", door);
			grant.addProperty("username", str(to, "Name"));
			grant.addProperty("userid", str(to, "UserID"));
			grant.addProperty("sex", str(to, "Sex"));
			grant.addProperty("linktel", str(to, "Mobile"));
			return ok("授权成功", str(grant, "autoid"));
		});
		s.on("Door/ShareOpenDoor", p -> {
			s.user(arg(p, "UserId"));
			JsonObject grant = grant(s, p, "2", null);
			grant.addProperty("username", arg(p, "UserName"));
			grant.addProperty("linktel", arg(p, "Mobile"));
			grant.addProperty("sex", "");
			grant.addProperty("shareurl", "http://203.0.113.10:8300/door/open?key=V" + str(grant, "autoid"));
			return ok(str(grant, "shareurl"));
		});
		s.on("Door/GetEmpowerLists", p -> {
			JsonArray grants = list(s.rows("doorGrants", r -> is(r, "UserId", arg(p, "UserID")) && is(r, "EmpowerType", arg(p, "EmpowerType"))
					&& (arg(p, "DoorId").equals("0") || is(r, "doorid", arg(p, "DoorId")))), "autoid", "username", "sex", "state",
					"endtime", "linktel", "shareurl", "doorid", "door_name");
			return grants.size() == 0 ? fail("暂无记录") : ok(grants);
		});
		s.on("Door/Delete", p -> s.table("doorGrants").remove(s.one("doorGrants", r -> is(r, "autoid", arg(p, "autoid")), "记录不存在"))
				? ok("删除成功", "") : fail("删除失败"));
	}

	/** A grant of the user's door (type 1, an owner's grant to a phone) or a visitor's pass (type 2), valid a week. */
	private static JsonObject grant(StubServer s, java.util.Map<String, String> p, String type, JsonObject door) {
		JsonObject grant = s.insert("doorGrants", p, "UserId", "HouseId");
		grant.addProperty("autoid", str(grant, "ID"));
		grant.addProperty("EmpowerType", type);
		grant.addProperty("doorid", door == null ? "0" : str(door, "autoid"));
		grant.addProperty("door_name", door == null ? "" : str(door, "door_name"));
		grant.addProperty("state", "1");
		grant.addProperty("endtime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 7 * 86400000L)));
		return grant;
	}
}
