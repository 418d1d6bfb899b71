/* Part of the stand-in for the app's server (see StubServer): the mall's endpoints (Mall, NearTheShop, MallManager,
 * Shippingaddress, Coupon/UseOneCoupon) on the records of stubs/server-data-mall.json. */
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Goods (mallGoods) sit in two-level categories (mallTypes) and belong to shops (mallShops). Carts (carts), bills
 * (bills) and delivery addresses (addresses) are kept per user. A bill holds the goods of one shop plus a freight
 * item ("运费") from the shop's freight rule; its states are 0 created, 1 submitted and unpaid, 10 paid, 90 refund
 * asked, 100 received.
 */
final class MallEndpoints {
	/** Goods per page of a goods list; the next page starts below the last Id shown. */
	static final int PAGE = 4;
	static final String PAID = "10";

	private MallEndpoints() {
	}

	static void routes(StubServer s) {
		s.on("Mall/GetFullTypeInfo_New", p -> {
			s.house(arg(p, "HouseID"));
			JsonArray types = new JsonArray();
			for (JsonObject t : s.rows("mallTypes", r -> is(r, "ParentID", "0"))) {
				JsonObject type = pick(t, "ID", "Name");
				type.add("NextLevel", list(s.rows("mallTypes", r -> is(r, "ParentID", str(t, "ID"))), "ID", "Name", "ImgSamll"));
				types.add(type);
			}
			return ok(types);
		});
		s.on("Mall/GetMallItems", p -> page(s, p, inHouse(s, p).and(r -> inType(s, r, arg(p, "TypeID")))));
		s.on("Mall/getGoodListBySeach", p -> page(s, p, inHouse(s, p).and(r -> str(r, "Title").contains(arg(p, "sKey")))));
		s.on("Mall/getGoodListByCompanyName", p -> page(s, p,
				r -> str(shop(s, str(r, "CompanyID")), "CompanyName").contains(arg(p, "CompanyName"))));
		s.on("Mall/getGoodListByCompany", p -> page(s, p, r -> is(r, "CompanyID", arg(p, "CompanyID"))));
		s.on("Mall/getGoodListByCompanyAndType", p -> page(s, p,
				r -> is(r, "CompanyID", arg(p, "CompanyID")) && inType(s, r, arg(p, "TypeID"))));
		s.on("Mall/GetNewItems", p -> {
			Predicate<JsonObject> here = inHouse(s, p);
			JsonArray types = new JsonArray();
			for (JsonObject t : s.rows("mallTypes", r -> is(r, "ParentID", "0"))) {
				JsonObject type = pick(t, "ID", "Name");
				type.add("MallItems", items(s, s.rows("mallGoods", here.and(r -> inType(s, r, str(t, "ID"))))));
				types.add(type);
			}
			return ok(types);
		});
		s.on("NearTheShop/GetForumInfo", p -> {
			JsonObject c = s.community(s.house(arg(p, "HouseID")));
			JsonObject g = s.one("mallGoods", r -> is(r, "Id", arg(p, "ForumId")) && is(r, "State", "1"), "不存在该商品，或商品已经下架");
			JsonObject shop = shop(s, str(g, "CompanyID"));
			JsonObject detail = pick(g, "Id", "Title", "Price", "Unit", "Rem", "Content", "TypeId", "Images", "Images2");
			detail.addProperty("CommunitID", str(g, "CompanyID"));
			detail.addProperty("PublicUserName", str(shop, "CompanyName"));
			detail.addProperty("AreaID", str(c, "AreaID"));
			detail.addProperty("AreaName", str(c, "AreaName"));
			detail.add("Freight", shop.get("Freight").deepCopy());
			return ok(detail);
		});
		s.on("MallManager/GetCompanyModel", p -> ok(pick(shop(s, arg(p, "CompanyID")), "CompanyID", "CompanyName",
				"CompanyTEL", "CompanyLinkMan", "CompanyAddress", "CompanyPoint", "CompanyContent", "LogImageUrl", "ContentImage")));
		s.on("NearTheShop/GetFullTypeInfo", p -> {
			List<JsonObject> goods = s.rows("mallGoods", r -> is(r, "CompanyID", arg(p, "companyid")));
			JsonArray types = new JsonArray();
			for (JsonObject t : s.rows("mallTypes", r -> is(r, "ParentID", "0"))) {
				JsonArray next = new JsonArray();
				for (JsonObject c : s.rows("mallTypes", r -> is(r, "ParentID", str(t, "ID"))))
					if (goods.stream().anyMatch(g -> is(g, "TypeID", str(c, "ID"))))
						next.add(typeOf(c));
				if (next.size() > 0) {
					JsonObject type = typeOf(t);
					type.add("NextLevel", next);
					types.add(type);
				}
			}
			return ok(types);
		});
		s.on("NearTheShop/GetCityNearShopListsByXY", p -> {
			String c = str(s.house(arg(p, "HouseID")), "CommunityID");
			String home = str(s.one("communityPoints", r -> is(r, "CommunityID", c), "小区位置未知"), "Point");
			JsonArray shops = new JsonArray();
			for (JsonObject r : s.rows("mallShops", r -> is(r, "CompanyType", arg(p, "CompanyType")))) {
				JsonObject shop = new JsonObject();
				shop.addProperty("autoid", str(r, "CompanyID"));
				shop.addProperty("companyname", str(r, "CompanyName"));
				shop.addProperty("linkaddress", str(r, "CompanyAddress"));
				shop.addProperty("distance", String.format(Locale.ROOT, "%.2f", km(home, str(r, "CompanyPoint"))));
				shop.addProperty("logo", str(r, "LogImageUrl"));
				shops.add(shop);
			}
			return ok(shops);
		});

		// ---- cart ----
		s.on("Mall/GetMallCarModule", p -> ok(new JsonObject()));
		s.on("Mall/UserAddItemDataToMalLCar", p -> {
			String u = str(s.user(arg(p, "UserID")), "UserID");
			JsonObject item = JsonParser.parseString(arg(p, "")).getAsJsonObject();
			JsonObject g = goods(s, str(item, "ItemID"));
			JsonObject line = s.first("carts", r -> is(r, "UserID", u) && is(r, "ItemID", str(g, "Id")));
			if (line == null) {
				line = s.insert("carts", p, "UserID");
				line.addProperty("ItemID", str(g, "Id"));
				line.addProperty("Quity", "0");
			}
			line.addProperty("Quity", String.valueOf(num(str(line, "Quity")) + Math.max(1, num(str(item, "Quity")))));
			return ok("添加成功", str(line, "ID"));
		});
		s.on("Mall/GetUserMallCar_New", p -> {
			String u = str(s.user(arg(p, "UserID")), "UserID");
			JsonArray shops = new JsonArray();
			for (JsonObject line : s.rows("carts", r -> is(r, "UserID", u))) {
				JsonObject g = goods(s, str(line, "ItemID")), shop = shop(s, str(g, "CompanyID")), group = null;
				for (JsonElement e : shops)
					if (is(e.getAsJsonObject(), "CompanyID", str(shop, "CompanyID")))
						group = e.getAsJsonObject();
				if (group == null) {
					group = pick(shop, "CompanyID", "CompanyName");
					group.add("Items", new JsonArray());
					shops.add(group);
				}
				JsonObject item = orderItem(s, g, num(str(line, "Quity")));
				item.addProperty("ItemCode", is(g, "State", "1") ? "1" : "0");
				group.getAsJsonArray("Items").add(item);
			}
			return shops.size() == 0 ? fail("购物车空空如也") : ok(shops);
		});
		s.on("Mall/RemoveItemFromMallCar", p -> {
			String u = str(s.user(arg(p, "UserID")), "UserID");
			String item = str(JsonParser.parseString(arg(p, "")).getAsJsonObject(), "ItemID");
			JsonObject line = s.one("carts", r -> is(r, "UserID", u) && is(r, "ItemID", item), "购物车中没有该商品");
			s.table("carts").remove(line);
			return ok("删除成功", item);
		});

		// ---- bills ----
		s.on("Mall/UserCreateBillNew", p -> {
			String u = str(s.user(arg(p, "UserID")), "UserID"), h = str(s.house(arg(p, "HouseID")), "HouseID");
			List<JsonObject> bills = new ArrayList<>();
			for (JsonElement e : JsonParser.parseString(arg(p, "")).getAsJsonArray()) {
				JsonObject ordered = e.getAsJsonObject(), g = goods(s, str(ordered, "ItemID"));
				if (!is(g, "State", "1"))
					throw new Refusal(str(g, "Title") + "已下架");
				JsonObject bill = null;
				for (JsonObject b : bills)
					if (is(b, "CompanyID", str(g, "CompanyID")))
						bill = b;
				if (bill == null) {
					bill = s.insert("bills", p, "UserID", "HouseID");
					bill.addProperty("UserID", u);
					bill.addProperty("HouseID", h);
					bill.addProperty("BillID", str(bill, "ID"));
					bill.addProperty("BillNO", "SQ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + str(bill, "ID"));
					bill.addProperty("BillDate", str(bill, "Time"));
					bill.addProperty("BillState", "0");
					bill.addProperty("CompanyID", str(g, "CompanyID"));
					bill.addProperty("ComapnyName", str(shop(s, str(g, "CompanyID")), "CompanyName"));
					bill.add("Items", new JsonArray());
					bills.add(bill);
				}
				bill.getAsJsonArray("Items").add(orderItem(s, g, Math.max(1, num(str(ordered, "Quity")))));
			}
			JsonArray ids = new JsonArray();
			for (JsonObject bill : bills) {
				price(bill, shop(s, str(bill, "CompanyID")).getAsJsonArray("Freight").get(0).getAsJsonObject());
				ids.add(str(bill, "BillID"));
			}
			return ok(ids);
		});
		s.on("Mall/UserSubmitBillNew", p -> {
			JsonObject bill = bill(s, p, arg(p, "BillID"));
			if (is(bill, "BillState", "0"))
				bill.addProperty("BillState", "1");
			return ok("提交成功", str(bill, "BillID"));
		});
		s.on("Mall/UpdateUserSubmitBillNew", p -> {
			JsonObject bill = bill(s, p, arg(p, "BillID"));
			address(s, arg(p, "ShippingAddressID"));
			bill.addProperty("ShippingAddressID", arg(p, "ShippingAddressID"));
			return ok("修改成功", str(bill, "BillID"));
		});
		s.on("Mall/GetOneBillNew", p -> ok(children(bill(s, p, arg(p, "BillID")))));
		s.on("Mall/GetBillAtm", p -> {
			double total = 0;
			for (JsonElement id : JsonParser.parseString(arg(p, "")).getAsJsonArray())
				total += Double.parseDouble(str(bill(s, p, id.getAsString()), "BillAtm"));
			return ok(money(total));
		});
		s.on("Mall/GetUserBill_New_New", p -> {
			String u = str(s.user(arg(p, "UserID")), "UserID");
			JsonArray bills = new JsonArray();
			List<JsonObject> rows = s.rows("bills", r -> is(r, "UserID", u));
			for (int i = rows.size() - 1; i >= 0; i--) {
				JsonObject b = pick(rows.get(i), "BillID", "BillNO", "BillAtm", "BillState", "BillDate", "CompanyID", "ComapnyName");
				b.add("Items", children(rows.get(i)));
				bills.add(b);
			}
			return ok(bills);
		});
		s.on("Mall/UpLoadPayInfo", p -> {
			JsonObject bill = bill(s, p, arg(p, "BillID"));
			if (!is(bill, "BillState", "1"))
				return fail("该订单不是待付款订单");
			bill.addProperty("BillState", PAID);
			bill.addProperty("PayType", arg(p, "PayType"));
			bill.addProperty("PayAtm", arg(p, "Atm"));
			return ok("上传成功", str(bill, "BillID"));
		});
		s.on("Coupon/UseOneCoupon", p -> {
			JsonObject bill = bill(s, p, arg(p, "BillID"));
			String u = str(bill, "UserID"), id = arg(p, "ConponID");
			JsonObject mine = s.one("userCoupons", r -> is(r, "UserID", u) && is(r, "State", "1")
					&& (is(r, "ID", id) || is(r, "CouponID", id)), "优惠券不可用");
			JsonObject coupon = s.one("coupons", r -> is(r, "Autoid", str(mine, "CouponID")), "优惠券不存在");
			mine.addProperty("State", "2");
			mine.addProperty("BillID", str(bill, "BillID"));
			bill.addProperty("CouponID", str(coupon, "Autoid"));
			bill.addProperty("BillAtm", money(Math.max(0, Double.parseDouble(str(bill, "BillAtm")) - Double.parseDouble(str(coupon, "Atm")))));
			return ok("使用成功", str(bill, "BillAtm"));
		});
		s.on("Mall/GetItemByMySelfByTotal", p -> {
			for (JsonElement id : JsonParser.parseString(arg(p, "")).getAsJsonArray())
				bill(s, p, id.getAsString()).addProperty("SelfPickup", "1");
			return ok("提交成功", "");
		});
		s.on("Mall/RollbackPay", p -> {
			JsonObject bill = bill(s, p, arg(p, "BillID"));
			if (!is(bill, "BillState", PAID))
				return fail("该订单不能退款");
			bill.addProperty("BillState", "90");
			bill.addProperty("Reason", arg(p, ""));
			return ok("退款申请已提交", str(bill, "BillID"));
		});
		s.on("Mall/UserConfirmBill", p -> {
			JsonObject bill = bill(s, p, arg(p, "BillID"));
			if (!is(bill, "BillState", PAID))
				return fail("该订单不能确认收货");
			boolean all = true;
			for (JsonElement e : bill.getAsJsonArray("Items")) {
				JsonObject item = e.getAsJsonObject();
				if (is(item, "ItemID", arg(p, "ItemID")))
					item.addProperty("ItemState", "100");
				all &= is(item, "ItemState", "100");
			}
			if (all)
				bill.addProperty("BillState", "100");
			return ok("确认成功", str(bill, "BillState"));
		});
		s.on("Mall/UserDelOrder", p -> {
			s.table("bills").remove(bill(s, p, arg(p, "BillID")));
			return ok("删除成功", arg(p, "BillID"));
		});

		// ---- delivery addresses ----
		s.on("Shippingaddress/GetLists", p -> {
			String u = str(s.user(arg(p, "UserID")), "UserID");
			return ok(list(s.rows("addresses", r -> is(r, "userid", u)), ADDRESS));
		});
		s.on("Shippingaddress/GetModule", p -> ok(pick(address(s, arg(p, "autoid")), ADDRESS)));
		s.on("Shippingaddress/GetUserDefaultAddres", p -> {
			String u = str(s.user(arg(p, "UserID")), "UserID");
			return ok(pick(s.one("addresses", r -> is(r, "userid", u) && is(r, "isdefault", "1"), "暂无默认收货地址"), ADDRESS));
		});
		s.on("Shippingaddress/Add", p -> {
			JsonObject sent = sentAddress(s, p);
			long id = 0;
			for (JsonObject r : s.rows("addresses", r -> true))
				id = Math.max(id, num(str(r, "autoid")));
			sent.addProperty("autoid", String.valueOf(id + 1));
			if (s.first("addresses", r -> is(r, "userid", str(sent, "userid"))) == null)
				sent.addProperty("isdefault", "1");
			s.table("addresses").add(sent);
			return ok(str(sent, "autoid"));
		});
		s.on("Shippingaddress/Update", p -> {
			JsonObject sent = sentAddress(s, p), stored = address(s, str(sent, "autoid"));
			for (String key : ADDRESS)
				if (!key.equals("isdefault"))
					stored.add(key, sent.get(key));
			return ok("修改成功", str(stored, "autoid"));
		});
		s.on("Shippingaddress/Delete", p -> {
			JsonObject a = address(s, arg(p, "autoid"));
			s.table("addresses").remove(a);
			return ok("删除成功", str(a, "autoid"));
		});
		s.on("Shippingaddress/UpdateDefaultAddress", p -> {
			JsonObject a = address(s, arg(p, "autoid"));
			if (!is(a, "userid", arg(p, "userid")))
				return fail("不是该用户的收货地址");
			for (JsonObject r : s.rows("addresses", r -> is(r, "userid", str(a, "userid"))))
				r.addProperty("isdefault", r == a ? "1" : "0");
			return ok("设置成功", str(a, "autoid"));
		});
	}

	static final String[] ADDRESS = { "autoid", "name", "mobile", "code", "provinceid", "provincename", "cityid",
			"cityname", "areaid", "areaname", "isdefault", "userid", "state", "address" };

	static JsonObject sentAddress(StubServer s, Map<String, String> p) {
		JsonObject sent = pick(JsonParser.parseString(arg(p, "")).getAsJsonObject(), ADDRESS);
		s.user(str(sent, "userid"));
		for (String key : new String[] { "name", "mobile", "address" })
			if (str(sent, key).trim().isEmpty())
				throw new Refusal("收货地址信息不完整");
		return sent;
	}

	static JsonObject address(StubServer s, String autoid) {
		return s.one("addresses", r -> is(r, "autoid", autoid), "收货地址不存在");
	}

	/** A shop of the mall, or a home-service company (their services go into the same cart and bills). */
	static JsonObject shop(StubServer s, String companyId) {
		JsonObject shop = s.first("mallShops", r -> is(r, "CompanyID", companyId));
		return shop != null ? shop : s.one("shopCompanies", r -> is(r, "CompanyID", companyId), "商家不存在");
	}

	/** Goods of the mall, or a home service. */
	static JsonObject goods(StubServer s, String id) {
		JsonObject g = s.first("mallGoods", r -> is(r, "Id", id));
		return g != null ? g : s.one("shopItems", r -> is(r, "Id", id), "不存在该商品，或商品已经下架");
	}

	static JsonObject bill(StubServer s, Map<String, String> p, String id) {
		String u = str(s.user(arg(p, "UserID")), "UserID");
		return s.one("bills", r -> is(r, "BillID", id) && is(r, "UserID", u), "订单不存在");
	}

	static Predicate<JsonObject> inHouse(StubServer s, Map<String, String> p) {
		String c = str(s.house(arg(p, "HouseID")), "CommunityID");
		return r -> inCommunity(r, c);
	}

	/** Goods of a category or of one of its sub-categories. */
	static boolean inType(StubServer s, JsonObject goods, String type) {
		return is(goods, "TypeID", type)
				|| s.first("mallTypes", r -> is(r, "ID", str(goods, "TypeID")) && is(r, "ParentID", type)) != null;
	}

	/** One page of the goods on shelf that pass the test, newest first, below StartID (0: from the newest). */
	static JsonObject page(StubServer s, Map<String, String> p, Predicate<JsonObject> test) {
		long start = num(arg(p, "StartID"));
		List<JsonObject> goods = s.rows("mallGoods", test.and(r -> is(r, "State", "1") && (start == 0 || num(str(r, "Id")) < start)));
		goods.sort((a, b) -> Long.compare(num(str(b, "Id")), num(str(a, "Id"))));
		if (goods.isEmpty()) {
			JsonObject none = fail("暂无更多商品");
			none.add("ResultData", JsonNull.INSTANCE);
			return none;
		}
		return ok(items(s, goods.subList(0, Math.min(PAGE, goods.size()))));
	}

	static JsonArray items(StubServer s, List<JsonObject> goods) {
		JsonArray items = new JsonArray();
		for (JsonObject g : goods) {
			JsonObject shop = shop(s, str(g, "CompanyID"));
			JsonObject item = pick(g, "Id", "ImgSamll", "Content", "Title", "Price");
			item.addProperty("CommentCount", "0");
			item.addProperty("PublicDate", str(g, "PublicDate"));
			item.addProperty("PublicUser", str(shop, "CompanyName"));
			item.addProperty("PublicUserID", str(shop, "CompanyID"));
			item.addProperty("PublicUserImage", str(shop, "LogImageUrl"));
			items.add(item);
		}
		return items;
	}

	static JsonObject typeOf(JsonObject type) {
		JsonObject t = new JsonObject();
		t.addProperty("TypeID", str(type, "ID"));
		t.addProperty("TypeName", str(type, "Name"));
		return t;
	}

	/** A line of a cart or a bill (the app's OrderBean) for goods at their stored price. */
	static JsonObject orderItem(StubServer s, JsonObject g, long quantity) {
		double price = Double.parseDouble(str(g, "Price"));
		JsonObject item = new JsonObject();
		item.addProperty("ItemID", str(g, "Id"));
		item.addProperty("ItemCode", "1");
		item.addProperty("ItemName", str(g, "Title"));
		item.addProperty("Price", str(g, "Price"));
		item.addProperty("Quity", String.valueOf(quantity));
		item.addProperty("ATM", money(price * quantity));
		item.addProperty("Discount", "0");
		item.addProperty("ResultATM", money(price * quantity));
		item.addProperty("CompanyID", str(g, "CompanyID"));
		item.addProperty("CompanyName", str(shop(s, str(g, "CompanyID")), "CompanyName"));
		item.addProperty("sMallImage", str(g, "ImgSamll"));
		item.addProperty("ItemType", "1");
		item.addProperty("ItemState", "0");
		return item;
	}

	/** Adds the freight item by the shop's rule (from condition_price on, satisfy_freight, else nosatisfy_freight) and the total. */
	static void price(JsonObject bill, JsonObject rule) {
		double goods = 0;
		for (JsonElement e : bill.getAsJsonArray("Items"))
			goods += Double.parseDouble(str(e.getAsJsonObject(), "ATM"));
		double freight = Double.parseDouble(str(rule, goods >= Double.parseDouble(str(rule, "condition_price")) ? "satisfy_freight" : "nosatisfy_freight"));
		for (JsonElement e : bill.getAsJsonArray("Items"))
			e.getAsJsonObject().addProperty("Freight", money(freight));
		if (freight > 0) {
			JsonObject item = new JsonObject();
			for (String key : new String[] { "ItemCode", "Discount", "CompanyID", "CompanyName", "sMallImage", "ItemType", "ItemState" })
				item.add(key, bill.getAsJsonArray("Items").get(0).getAsJsonObject().get(key));
			item.addProperty("ItemID", "0");
			item.addProperty("ItemName", "运费");
			item.addProperty("Price", money(freight));
			item.addProperty("Quity", "1");
			item.addProperty("ATM", money(freight));
			item.addProperty("ResultATM", money(freight));
			item.addProperty("Freight", money(freight));
			bill.getAsJsonArray("Items").add(item);
		}
		bill.addProperty("BillAtm", money(goods + freight));
	}

	/** The lines of a bill as the app's MyOrderChildBean. */
	static JsonArray children(JsonObject bill) {
		JsonArray children = new JsonArray();
		for (JsonElement e : bill.getAsJsonArray("Items")) {
			JsonObject child = pick(bill, "BillNO", "BillDate", "BillID", "BillAtm");
			child.addProperty("ItemState", str(e.getAsJsonObject(), "ItemState"));
			child.add("ItemInfo", e.deepCopy());
			children.add(child);
		}
		return children;
	}

	static String money(double yuan) {
		return String.format(Locale.ROOT, "%.2f", yuan);
	}

	/** The distance in km between two points written "lon,lat". */
	static double km(String from, String to) {
		String[] a = from.split(","), b = to.split(",");
		double lat1 = Math.toRadians(Double.parseDouble(a[1])), lat2 = Math.toRadians(Double.parseDouble(b[1]));
		double dLon = Math.toRadians(Double.parseDouble(b[0]) - Double.parseDouble(a[0]));
		double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371.0 * Math.asin(Math.sqrt(h));
	}
}
