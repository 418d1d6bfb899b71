/* Part of the stand-in for the app's server (StubServer): community services and property repair, on the records of stubs/server-data-community.json. */
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Bills and their payment, inspection records, the phone book, recycling points and repair orders. */
class CommunityEndpoints {
	static final String PAID = "100";
	static final int REPAIR_PAGE = 10;

	static void routes(StubServer s) {
		s.on("House/GetHouseAddressByHouseID", p -> ok(address(s, s.house(arg(p, "HouseID")))));
		s.on("Charges/GetOwnerCharge", p -> bills(s, p, false));
		s.on("Charges/GetOwnerChargeNotFinish", p -> bills(s, p, true));
		s.on("Charges/HouseCanPlay", p -> {
			JsonObject h = s.house(arg(p, "HouseID"));
			JsonObject c = s.first("chargeHouses", r -> is(r, "HouseID", str(h, "HouseID")));
			return c != null && is(c, "CanPay", "1") ? ok("") : fail("本小区暂未开通在线缴费");
		});
		s.on("Charges/GetHouseLateFeeCharge", p -> {
			JsonObject h = s.house(arg(p, "HouseID"));
			return ok(pick(s.one("lateFees", r -> is(r, "HouseID", str(h, "HouseID")) && !is(r, "State", PAID), "暂无违约金"),
					"Id", "ATM", "Date"));
		});
		s.on("Charges/UpLoadPayInfo_Charge", p -> pay(s, p, "chargeBills"));
		s.on("Charges/UpLoadPayInfo_HouseLateFeeCharge", p -> pay(s, p, "lateFees"));
		s.on("ManagementCompany/GetPatrolInfo", p -> {
			String c = str(s.house(arg(p, "HouseID")), "CommunityID");
			List<JsonObject> patrols = s.rows("patrols", r -> is(r, "CommunityID", c));
			patrols.sort((a, b) -> str(b, "Time").compareTo(str(a, "Time")));
			return patrols.isEmpty() ? fail("暂无巡检记录") : ok(list(patrols, "UserName", "Time", "Rem"));
		});
		s.on("PhoneCalls/GetPhones", p -> {
			String c = str(s.house(arg(p, "HouseID")), "CommunityID");
			Map<String, JsonArray> types = new LinkedHashMap<>();
			for (JsonObject phone : s.rows("phones", r -> inCommunity(r, c)))
				types.computeIfAbsent(str(phone, "TypeName"), t -> new JsonArray()).add(pick(phone, "Title", "PhoneNum"));
			JsonArray book = new JsonArray();
			for (Map.Entry<String, JsonArray> t : types.entrySet()) {
				JsonObject type = new JsonObject();
				type.addProperty("TypeName", t.getKey());
				type.add("Detailed", t.getValue());
				book.add(type);
			}
			return book.size() == 0 ? fail("暂无便民热线") : ok(book);
		});
		s.on("PublicWelfare/ScanOnGarbage", p -> {
			JsonObject u = s.user(arg(p, "UserID"));
			JsonObject point = s.one("recyclePoints", r -> is(r, "Keys", arg(p, "CompanyKeys")), "无效的回收点二维码");
			long points = num(str(point, "Points"));
			u.addProperty("Integral", String.valueOf(num(str(u, "Integral")) + points));
			JsonObject recycle = s.insert("recycles", p, "UserID", "UserTypeID", "CompanyKeys");
			recycle.addProperty("LN", "HS" + str(recycle, "ID"));
			recycle.addProperty("JF", String.valueOf(points));
			recycle.addProperty("Messages", "感谢您在" + str(point, "Name") + "参与垃圾回收，获得" + points + "积分");
			return ok(pick(recycle, "LN", "JF", "Messages"));
		});
		s.on("Repair/GetUserOrderList", p -> {
			String u = str(s.user(arg(p, "UserID")), "UserID"), h = str(s.house(arg(p, "houseId")), "HouseID");
			long start = num(arg(p, "StartID"));
			List<JsonObject> orders = s.rows("repairOrders", r -> is(r, "UserID", u) && is(r, "HouseID", h)
					&& (start == 0 || num(str(r, "OrderID")) < start));
			orders.sort((a, b) -> Long.compare(num(str(b, "OrderID")), num(str(a, "OrderID"))));
			if (orders.isEmpty())
				return fail("没有对应的报修单数据");
			return ok(list(orders.subList(0, Math.min(REPAIR_PAGE, orders.size())), "OrderID", "OrderNO", "State", "OrderDate",
					"OrderBeginTime", "OrderEndTime", "Title", "Contect", "ImageUrl", "BillUserName"));
		});
		s.on("Repair/GetRepairModule", p -> {
			JsonObject u = s.user(arg(p, "UserID"));
			JsonObject model = new JsonObject();
			for (String key : new String[] { "OrderID", "OrderNO", "State", "OrderDate", "OrderBeginTime", "OrderEndTime",
					"Title", "Contect", "ImageUrl", "Address" })
				model.addProperty(key, "");
			model.addProperty("BillUserName", str(u, "Name"));
			model.addProperty("LinkUserName", str(u, "Name"));
			model.addProperty("LinkTel", str(u, "Mobile"));
			model.add("OrderBody", JsonParser.parseString("{\"Description\":\"\",\"ItemID\":\"\",\"ItemIndex\":\";\",\"ItemName\":\";\",\"Image\":[]}"));
			return ok(model);
		});
		s.on("Repair/SaveRepairOrderByHouseID", p -> {
			String u = str(s.user(arg(p, "UserID")), "UserID"), h = str(s.house(arg(p, "HouseID")), "HouseID");
			JsonObject sent = JsonParser.parseString(arg(p, "")).getAsJsonObject();
			if (str(sent, "OrderDate").trim().isEmpty())
				return fail("请选择预约时间");
			long id = 0;
			for (JsonObject r : s.rows("repairOrders", r -> true))
				id = Math.max(id, num(str(r, "OrderID")));
			JsonObject order = pick(sent, "OrderDate", "OrderBeginTime", "OrderEndTime", "Title", "Contect", "ImageUrl",
					"LinkUserName", "LinkTel", "Address");
			order.addProperty("OrderDate", str(sent, "OrderDate").trim());
			order.addProperty("OrderID", String.valueOf(id + 1));
			order.addProperty("OrderNO", "BX" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + (id + 1));
			order.addProperty("UserID", u);
			order.addProperty("HouseID", h);
			order.addProperty("State", "1");
			order.addProperty("EvaluationType", "10");
			order.addProperty("CompleteRepairTime", "");
			order.addProperty("BillUserName", str(s.user(u), "Name"));
			JsonObject body = sent.has("OrderBody") ? sent.getAsJsonObject("OrderBody") : new JsonObject();
			JsonArray images = new JsonArray();
			if (body.has("Image"))
				for (com.google.gson.JsonElement image : body.getAsJsonArray("Image"))
					if (!image.getAsString().isEmpty())
						images.add(image);
			body.add("Image", images);
			body.addProperty("ItemID", "");
			body.addProperty("ItemIndex", ";");
			body.addProperty("ItemName", ";");
			order.add("OrderBody", body);
			s.table("repairOrders").add(order);
			return ok("提交成功", str(order, "OrderID"));
		});
		s.on("Repair/GetOneOrder_New", p -> ok(pick(order(s, p), "OrderNO", "State", "OrderDate", "OrderBeginTime",
				"OrderEndTime", "CompleteRepairTime", "LinkUserName", "LinkTel", "Address", "EvaluationType", "Title", "Contect",
				"OrderBody")));
		s.on("Repair/UpdateRepairOrder", p -> {
			JsonObject order = order(s, p);
			if (!is(order, "State", "99"))
				return fail("维修尚未处理完成");
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			order.addProperty("State", PAID);
			order.addProperty("CompleteRepairTime", now);
			return ok(now);
		});
		s.on("Repair/PL", p -> {
			JsonObject order = order(s, p);
			if (!is(order, "State", PAID) && !is(order, "State", "90"))
				return fail("维修尚未完成");
			if (!is(order, "EvaluationType", "10"))
				return fail("该报修单已评价");
			if (!arg(p, "Type").matches("9|5|1"))
				return fail("请选择评价");
			order.addProperty("EvaluationType", arg(p, "Type"));
			return ok("评价成功", "");
		});
	}

	/** The house as the bills show it: community, building and house. */
	static String address(StubServer s, JsonObject house) {
		return str(s.community(house), "CommunityName") + " " + str(house, "BuilddingName") + str(house, "HouseName");
	}

	/** The bills of a house, newest first, all or only those not paid. */
	static JsonObject bills(StubServer s, Map<String, String> p, boolean unpaid) {
		JsonObject h = s.house(arg(p, "HouseID"));
		List<JsonObject> bills = s.rows("chargeBills", r -> is(r, "HouseID", str(h, "HouseID")) && !(unpaid && is(r, "State", PAID)));
		bills.sort((a, b) -> str(b, "Date").compareTo(str(a, "Date")));
		if (bills.isEmpty())
			return fail(unpaid ? "暂无未缴账单" : "暂无账单");
		List<JsonObject> shown = new ArrayList<>();
		for (JsonObject bill : bills) {
			JsonObject b = pick(bill, "Id", "ATM", "State", "Date", "Count", "DetailInfo");
			boolean paid = is(bill, "State", PAID);
			b.addProperty("Pay", paid ? str(bill, "ATM") : "0.00");
			b.addProperty("Dispay", paid ? "0.00" : str(bill, "ATM"));
			b.addProperty("Addrtess", address(s, h));
			shown.add(b);
		}
		return ok(list(shown, "Id", "ATM", "Pay", "Dispay", "State", "Date", "Addrtess", "Count", "DetailInfo"));
	}

	/** Marks a bill (or late fee) of the house paid when the amount paid is what it asks. */
	static JsonObject pay(StubServer s, Map<String, String> p, String table) {
		s.user(arg(p, "UserID"));
		JsonObject bill = s.one(table, r -> is(r, "Id", arg(p, "BillID")) && is(r, "HouseID", arg(p, "HouseID")), "账单不存在");
		if (is(bill, "State", PAID))
			return fail("该账单已缴费");
		try {
			if (new BigDecimal(arg(p, "Atm")).compareTo(new BigDecimal(str(bill, "ATM"))) != 0)
				return fail("缴费金额与账单不符");
		} catch (NumberFormatException e) {
			return fail("缴费金额与账单不符");
		}
		bill.addProperty("State", PAID);
		JsonObject payment = s.insert("billPayments", p, "UserID", "HouseID", "BillID", "Atm", "PayType");
		payment.addProperty("Table", table);
		return ok("上传成功", str(payment, "ID"));
	}

	static JsonObject order(StubServer s, Map<String, String> p) {
		return s.one("repairOrders", r -> is(r, "OrderID", arg(p, "OrderID")), "报修单不存在");
	}
}
