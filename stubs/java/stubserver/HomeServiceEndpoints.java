/* Part of the stand-in for the app's server (see StubServer): the home-service endpoints, on the records of stubs/server-data-homeservice.json. */
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
 * Repair and house-service companies near a house (distance from the house's community), their item types and items,
 * the masters of a company, repair orders per user with their state, master, rating and payment, and the repair
 * price list. Item types: 2 house service, 3 repair (Commons.HOUSESERVICETYPE / HOUSEREPAIRTYPE); company types:
 * 2 service, 3 repair (Commons.COMPANY_SERVICE / COMPANY_REPAIR).
 */
final class HomeServiceEndpoints {
	private static final String REPAIR = "3", SERVICE = "2";
	private static final int PAGE = 10;

	private HomeServiceEndpoints() {
	}

	static void routes(StubServer s) {
		s.share("NearTheShop/GetCityNearShopListsByXY", p -> type(s, arg(p, "CompanyType")), p -> ok(shops(s, arg(p, "HouseID"),
				s.rows("shopCompanies", r -> is(r, "CompanyType", arg(p, "CompanyType"))))));
		s.on("NearTheShop/GetCompanyListByType", p -> ok(shops(s, arg(p, "HouseId"), s.rows("shopCompanies",
				r -> is(r, "CompanyType", arg(p, "CompanyType")) && is(r, "ManagementTypeID", arg(p, "TypeId"))))));
		s.on("NearTheShop/GetCompanyManagementType", p -> {
			JsonArray types = new JsonArray();
			for (JsonObject t : s.rows("companyTypes", r -> is(r, "businessinfoid", arg(p, "businessinfoid")))) {
				JsonObject type = pick(t, "TypeName", "TypeID");
				type.add("NextLevel", new JsonArray());
				types.add(type);
			}
			return ok(types);
		});
		s.share("MallManager/GetCompanyModel", p -> company(s, arg(p, "CompanyID")), p -> ok(pick(s.one("shopCompanies", r -> is(r, "CompanyID", arg(p, "CompanyID")),
				"商家不存在"), "CompanyID", "CompanyName", "CompanyTEL", "CompanyLinkMan", "CompanyAddress", "CompanyPoint",
				"CompanyContent", "CompanyURL", "LogImageUrl", "ContentImage")));
		// the item types of a company: those it has items in, under their parent types
		s.share("NearTheShop/GetFullTypeInfo", p -> company(s, arg(p, "companyid")), p -> {
			String itemType = arg(p, "businessinfoid"), company = arg(p, "companyid");
			JsonArray types = new JsonArray();
			for (JsonObject parent : s.rows("shopItemTypes", r -> is(r, "ItemType", itemType) && is(r, "ParentID", "0"))) {
				JsonArray next = new JsonArray();
				for (JsonObject child : s.rows("shopItemTypes", r -> is(r, "ParentID", str(parent, "TypeID"))))
					if (s.first("shopItems", r -> is(r, "CompanyID", company) && is(r, "TypeID", str(child, "TypeID"))) != null)
						next.add(pick(child, "TypeName", "TypeID"));
				if (next.size() > 0) {
					JsonObject type = pick(parent, "TypeName", "TypeID");
					type.add("NextLevel", next);
					types.add(type);
				}
			}
			return ok(types);
		});
		for (String[] area : new String[][] { { "O2OService", REPAIR }, { "Services", SERVICE } }) {
			String c = area[0], itemType = area[1];
			s.on(c + "/getGoodListByCompany", p -> items(s, p, r -> is(r, "ItemType", itemType) && is(r, "CompanyID", arg(p, "CompanyID"))));
			s.on(c + "/getGoodListByCompanyAndType", p -> items(s, p, r -> is(r, "ItemType", itemType)
					&& is(r, "CompanyID", arg(p, "CompanyID")) && ofType(s, r, arg(p, "TypeID"))));
			s.on(c + "/GetMallItems", p -> {
				List<String> companies = near(s, arg(p, "HouseID"));
				return items(s, p, r -> is(r, "ItemType", itemType) && companies.contains(str(r, "CompanyID"))
						&& (arg(p, "TypeID").equals("0") || ofType(s, r, arg(p, "TypeID"))));
			});
			s.on(c + "/GetFullTypeInfo", p -> {
				s.house(arg(p, "HouseID"));
				JsonArray types = new JsonArray();
				for (JsonObject parent : s.rows("shopItemTypes", r -> is(r, "ItemType", itemType) && is(r, "ParentID", "0"))) {
					JsonObject type = sortType(parent);
					JsonArray next = new JsonArray();
					for (JsonObject child : s.rows("shopItemTypes", r -> is(r, "ParentID", str(parent, "TypeID"))))
						next.add(sortType(child));
					type.add("NextLevel", next);
					types.add(type);
				}
				return ok(types);
			});
		}
		s.on("Mall/GetForumInfo", p -> ok(detail(s, arg(p, "ForumId"))));
		s.share("NearTheShop/GetForumInfo", p -> s.first("shopItems", r -> is(r, "Id", arg(p, "ForumId"))) != null, p -> {
			JsonObject d = detail(s, arg(p, "ForumId"));
			d.add("Images2", new JsonArray());
			d.add("Freight", new JsonArray());
			return ok(d);
		});

		s.on("O2OService/GetServiceManInfo", p -> {
			s.house(arg(p, "HouseID"));
			JsonArray men = new JsonArray();
			for (JsonObject m : s.rows("serviceMen", r -> arg(p, "CompanyId").isEmpty() || is(r, "CompanyID", arg(p, "CompanyId")))) {
				JsonObject man = pick(m, "ID", "Name", "Code", "CompanyID", "HeadImage", "Sketch", "WorkPicture");
				JsonObject company = s.one("shopCompanies", r -> is(r, "CompanyID", str(m, "CompanyID")), "商家不存在");
				man.addProperty("CompanyName", str(company, "CompanyName"));
				man.addProperty("Address", str(company, "CompanyAddress"));
				men.add(man);
			}
			return ok(men);
		});
		s.on("O2OService/GetServiceManEvaluation", p -> {
			List<JsonObject> rated = s.rows("homeRepairOrders", r -> is(r, "RepairServiceManID", arg(p, "ManID")) && !is(r, "EvaluationType", "10"));
			return rated.isEmpty() ? fail("暂无评价") : ok(list(rated, "OrderID", "EvaluationType", "OrderDate", "LinkUserName"));
		});
		s.on("O2OService/GetRepairModule", p -> {
			JsonObject u = s.user(arg(p, "UserID"));
			JsonObject link = s.first("userHouses", r -> is(r, "UserID", str(u, "UserID")));
			String address = "";
			if (link != null) {
				JsonObject h = s.house(str(link, "HouseID"));
				address = str(s.community(h), "CommunityName") + str(h, "BuilddingName") + str(h, "HouseName");
			}
			JsonObject model = new JsonObject();
			model.addProperty("LinkUserName", str(u, "Name"));
			model.addProperty("LinkTel", str(u, "Mobile"));
			model.addProperty("Address", address);
			model.addProperty("OrderID", "0");
			model.addProperty("OrderNO", "");
			model.addProperty("State", "0");
			model.addProperty("BillUserName", "");
			JsonObject body = new JsonObject();
			body.add("Image", new JsonArray());
			for (String key : new String[] { "Description", "ItemID", "ItemIndex", "ItemName" })
				body.addProperty(key, "");
			model.add("OrderBody", body);
			return ok(model);
		});
		s.on("O2OService/SaveRepairOrderByHouseID", p -> {
			JsonObject h = s.house(arg(p, "HouseID")), u = s.user(arg(p, "UserID"));
			JsonObject sent = JsonParser.parseString(arg(p, "")).getAsJsonObject();
			if (str(sent, "Contect").isEmpty())
				return fail("请填写修理内容");
			if (str(sent, "OrderDate").isEmpty() || str(sent, "OrderBeginTime").isEmpty())
				return fail("请选择预约时间");
			JsonObject order = s.insert("homeRepairOrders", p, "HouseID", "UserID");
			for (String key : new String[] { "ServiceMallATM", "ServiceMallName", "ServiceMallID", "OrderDate", "OrderBeginTime",
					"OrderEndTime", "Title", "Contect", "ImageUrl", "LinkUserName", "LinkTel", "Address" })
				order.addProperty(key, str(sent, key));
			order.add("OrderBody", sent.has("OrderBody") ? sent.get("OrderBody") : new JsonObject());
			String id = str(order, "ID");
			order.addProperty("OrderID", id);
			order.addProperty("OrderNO", "WX" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + id);
			order.addProperty("OwnerID", str(h, "OwnerID"));
			order.addProperty("ServiceCompanyID", str(sent, "ServiceCompanyID").isEmpty() ? "0" : str(sent, "ServiceCompanyID"));
			order.addProperty("RepairServiceManID", "0");
			order.addProperty("BillUserName", "");
			order.addProperty("State", "0");
			order.addProperty("PayState", "0");
			order.addProperty("EvaluationType", "10");
			return ok("提交成功", id);
		});
		s.on("O2OService/UpdateServiceMan", p -> {
			JsonObject order = order(s, p);
			String man = arg(p, "ServiceManID");
			JsonObject m = man.equals("0") ? null : s.one("serviceMen", r -> is(r, "ID", man), "维修师傅不存在");
			order.addProperty("RepairServiceManID", m == null ? "0" : man);
			order.addProperty("BillUserName", m == null ? "" : str(m, "Name"));
			if (m != null)
				order.addProperty("ServiceCompanyID", str(m, "CompanyID"));
			return ok("修改成功", str(order, "OrderID"));
		});
		s.on("O2OService/GetOwnerOrderList", p -> {
			String u = str(s.user(arg(p, "UserID")), "UserID");
			long start = num(arg(p, "StartID"));
			List<JsonObject> orders = s.rows("homeRepairOrders", r -> is(r, "UserID", u) && (start == 0 || num(str(r, "OrderID")) < start));
			orders.sort((a, b) -> Long.compare(num(str(b, "OrderID")), num(str(a, "OrderID"))));
			return ok(list(orders.subList(0, Math.min(PAGE, orders.size())), "OrderID", "OrderNO", "State", "OrderDate",
					"OrderBeginTime", "OrderEndTime", "Title", "Contect", "ImageUrl", "BillUserName", "PayState",
					"ServiceCompanyID", "EvaluationType"));
		});
		s.on("O2OService/GetOneOrder", p -> {
			JsonObject order = s.one("homeRepairOrders", r -> is(r, "OrderID", arg(p, "OrderID")) && is(r, "OwnerID", arg(p, "OwnerID")), "订单不存在");
			return ok(pick(order, "OrderID", "OrderNO", "State", "OrderDate", "OrderBeginTime", "OrderEndTime", "Title",
					"Contect", "LinkUserName", "LinkTel", "Address", "BillUserName", "PayState", "OrderBody"));
		});
		s.on("O2OService/UpdateServiceManEvaluation", p -> {
			JsonObject order = order(s, p);
			if (!is(order, "State", "100"))
				return fail("商家尚未确认完成该订单");
			if (!is(order, "EvaluationType", "10"))
				return fail("该订单已评价");
			if (!List.of("9", "5", "1").contains(arg(p, "EvaluationType")))
				return fail("请选择评论");
			order.addProperty("EvaluationType", arg(p, "EvaluationType"));
			return ok("评价成功", str(order, "OrderID"));
		});
		s.on("O2OService/UpLoadPayInfo", p -> {
			JsonObject order = s.one("homeRepairOrders", r -> is(r, "OrderID", arg(p, "BillID")) && is(r, "UserID", arg(p, "UserID")), "订单不存在");
			if (is(order, "PayState", "100"))
				return fail("该订单已支付");
			JsonObject pay = s.insert("repairPayments", p, "UserID", "BillID", "Atm", "State", "PayType");
			pay.addProperty("PayInfo", arg(p, ""));
			order.addProperty("PayState", arg(p, "State"));
			order.addProperty("PayAtm", arg(p, "Atm"));
			return ok("上传成功", str(pay, "ID"));
		});

		s.on("MaintenanceQuote/GetMaintenanceQuoteList", p -> {
			JsonArray quotes = new JsonArray();
			for (JsonObject q : s.rows("maintenanceQuotes", r -> is(r, "ParentID", "0"))) {
				JsonObject quote = quote(q);
				JsonArray next = new JsonArray();
				for (JsonObject item : s.rows("maintenanceQuotes", r -> is(r, "ParentID", str(q, "autoid"))))
					next.add(quote(item));
				quote.add("NextLevel", next);
				quotes.add(quote);
			}
			return ok(quotes);
		});
	}

	private static JsonObject quote(JsonObject q) {
		return pick(q, "autoid", "title", "material", "working_hours", "service_standards", "positon");
	}

	private static JsonObject sortType(JsonObject t) {
		JsonObject type = pick(t, "TypeName", "ImgSamll");
		type.addProperty("Id", str(t, "TypeID"));
		return type;
	}

	/** An order of the user (UserID, OrderID). */
	private static JsonObject order(StubServer s, Map<String, String> p) {
		return s.one("homeRepairOrders", r -> is(r, "OrderID", arg(p, "OrderID")) && is(r, "UserID", arg(p, "UserID")), "订单不存在");
	}

	/** Whether an item is of the type or of one of its sub-types. */
	private static boolean ofType(StubServer s, JsonObject item, String type) {
		JsonObject t = s.first("shopItemTypes", r -> is(r, "TypeID", str(item, "TypeID")));
		return is(item, "TypeID", type) || t != null && is(t, "ParentID", type);
	}

	/** One item as its detail page reads it; CommunitID holds the item's company. */
	/** Home-service companies answer the endpoints they share with the mall; the mall's shops are answered there. */
	private static boolean company(StubServer s, String id) {
		return s.first("shopCompanies", r -> is(r, "CompanyID", id)) != null;
	}

	private static boolean type(StubServer s, String companyType) {
		return s.first("shopCompanies", r -> is(r, "CompanyType", companyType)) != null;
	}

	private static JsonObject detail(StubServer s, String id) {
		JsonObject item = s.one("shopItems", r -> is(r, "Id", id), "不存在该商品，或商品已经下架");
		JsonObject company = s.one("shopCompanies", r -> is(r, "CompanyID", str(item, "CompanyID")), "商家不存在");
		JsonObject d = pick(item, "Id", "Title", "Price", "Unit", "Rem", "Content", "PublicDate", "Images");
		d.addProperty("TypeId", str(item, "TypeID"));
		d.addProperty("CommunitID", str(company, "CompanyID"));
		d.addProperty("PublicUserName", str(company, "CompanyName"));
		d.addProperty("PublicUserID", str(company, "CompanyID"));
		d.addProperty("AreaID", str(company, "AreaID"));
		d.addProperty("AreaName", str(company, "AreaName"));
		return d;
	}

	/** A page of items as the item lists read them: those after StartID (0 for the first page). */
	private static JsonObject items(StubServer s, Map<String, String> p, Predicate<JsonObject> test) {
		long start = num(arg(p, "StartID"));
		JsonArray page = new JsonArray();
		for (JsonObject r : s.rows("shopItems", r -> test.test(r) && num(str(r, "Id")) > start)) {
			if (page.size() == PAGE)
				break;
			JsonObject company = s.one("shopCompanies", c -> is(c, "CompanyID", str(r, "CompanyID")), "商家不存在");
			JsonObject item = pick(r, "Id", "ImgSamll", "Content", "CommentCount", "PublicDate", "Title", "Price");
			item.addProperty("PublicUser", str(company, "CompanyName"));
			item.addProperty("PublicUserID", str(company, "CompanyID"));
			item.addProperty("PublicUserImage", str(company, "LogImageUrl"));
			page.add(item);
		}
		return ok(page);
	}

	/** The companies that serve the house's community (within their radius in km). */
	private static List<String> near(StubServer s, String houseId) {
		List<String> ids = new ArrayList<>();
		for (JsonElement c : shops(s, houseId, s.rows("shopCompanies", r -> true)))
			ids.add(str(c.getAsJsonObject(), "autoid"));
		return ids;
	}

	/** Shops as NearByShopBean, with their distance in km from the house's community, those within their radius. */
	private static JsonArray shops(StubServer s, String houseId, List<JsonObject> companies) {
		JsonObject h = s.house(houseId);
		String[] at = str(s.one("communityPoints", r -> is(r, "CommunityID", str(h, "CommunityID")), "小区位置未知"), "Point").split(",");
		JsonArray shops = new JsonArray();
		for (JsonObject c : companies) {
			String[] point = str(c, "CompanyPoint").split(",");
			double km = km(Double.parseDouble(at[1]), Double.parseDouble(at[0]), Double.parseDouble(point[1]), Double.parseDouble(point[0]));
			if (km > c.get("Radius").getAsDouble())
				continue;
			JsonObject shop = new JsonObject();
			shop.addProperty("autoid", str(c, "CompanyID"));
			shop.addProperty("companyname", str(c, "CompanyName"));
			shop.addProperty("linkaddress", str(c, "CompanyAddress"));
			shop.addProperty("distance", String.format(Locale.ROOT, "%.2f", km));
			shop.addProperty("logo", str(c, "LogImageUrl"));
			shops.add(shop);
		}
		return shops;
	}

	private static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}
}
