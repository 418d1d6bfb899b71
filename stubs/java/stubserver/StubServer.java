/* Stand-in for the app's server (the API at http://203.0.113.10:8300/, .1 and .84, api/Controller/Action): a small HTTP server on its own records. */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Every request of the app reaches it through the JVM proxy setting (http.proxyHost/http.proxyPort) and is
 * answered by its path, whatever the host: /api/Controller/Action with the envelope
 * {"Result": bool, "ErrorMessage": string, "ResultData": ...}, and /images/NAME.png with a solid-colour
 * placeholder. Its records are read from the data file (system property stub.data, default
 * stubs/server-data.json) and kept in memory: lists are computed from them, submissions are stored in them.
 */
public class StubServer {
	static final String PUBLIC = "1045";
	private static StubServer running;

	final HttpServer http;
	private final Map<String, Function<Map<String, String>, JsonObject>> endpoints = new HashMap<>();
	private JsonObject data;
	/** Images the app uploaded (Image/UpLoadImage), served back under /images/NAME. */
	private final Map<String, byte[]> uploads = new HashMap<>();
	private int imageNames;

	/** A request the server turns down: answered with Result false and this message. */
	static class Refusal extends RuntimeException {
		Refusal(String message) {
			super(message);
		}
	}

	/** Starts the server on port http.proxyPort (default 18300), or reloads the data of the running one. */
	public static synchronized StubServer start() throws IOException {
		if (running == null) {
			running = new StubServer(Integer.getInteger("http.proxyPort", 18300));
		}
		running.load();
		return running;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running = null;
		}
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("stub server on 127.0.0.1:" + running.http.getAddress().getPort());
	}

	/** The records of one table (created empty when missing); changes show in later replies. */
	public synchronized JsonArray table(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	private StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		routes();
		http.start();
	}

	/** Reads the data file, then adds the tables of each area's file beside it (server-data-AREA.json). */
	private synchronized void load() throws IOException {
		Path main = Paths.get(System.getProperty("stub.data", "stubs/server-data.json"));
		data = read(main);
		try (DirectoryStream<Path> areas = Files.newDirectoryStream(main.toAbsolutePath().getParent(), "server-data-*.json")) {
			for (Path area : areas)
				for (Map.Entry<String, JsonElement> t : read(area).entrySet())
					table(t.getKey()).addAll(t.getValue().getAsJsonArray());
		}
	}

	private static JsonObject read(Path file) throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	private void routes() {
		on("User/UserLogin", p -> {
			JsonObject u = first("users", r -> is(r, "Mobile", arg(p, "mobileNumber")));
			return u != null && is(u, "Password", arg(p, "userPass")) ? ok(str(u, "UserID")) : fail("用户名或密码错误！");
		});
		on("User/GetUserType", p -> ok(str(user(arg(p, "UserID")), "UserType")));
		on("User/GetPublicUserExpInfo", p -> {
			if (!is(user(arg(p, "UserID")), "UserType", PUBLIC)) return fail("该用户不是公众用户");
			return ok(houseInfo(one("userHouses", r -> is(r, "UserID", arg(p, "UserID")), "暂无体验小区")));
		});
		on("User/GetHouseByUser", p -> {
			String u = str(user(arg(p, "UserID")), "UserID");
			JsonArray houses = new JsonArray();
			for (JsonObject link : rows("userHouses", r -> is(r, "UserID", u)))
				houses.add(houseInfo(link));
			return ok(houses);
		});
		on("User/GetuserInfo", p -> {
			JsonObject u = user(arg(p, "UserID"));
			JsonObject link = first("userHouses", r -> is(r, "UserID", str(u, "UserID")) && is(r, "HouseID", arg(p, "HouseID")));
			JsonObject info = pick(u, "Name", "Image", "Sex", "ZhiYe", "AiHao", "Mobile", "BirthDate");
			info.addProperty("ID", str(u, "UserID"));
			info.addProperty("Rule", link == null ? "" : str(link, "UserTypeName"));
			return ok(info);
		});
		on("User/GetUserIntegral", p -> ok(str(user(arg(p, "UserID")), "Integral")));
		on("User/UploadUserMobileTypeInfo", p -> {
			user(arg(p, "UserID"));
			return ok("上传成功", str(insert("mobileInfos", p, "UserID", "PhoneType", "Ver"), "ID"));
		});
		on("House/GetOwnerByHouseID", p -> ok(str(house(arg(p, "HouseID")), "OwnerID")));
		on("AppMenu/GetMainPage", p -> ok(menus(arg(p, "HouseID"), "0")));
		on("AppMenu/GetCommunityMenuList", p -> ok(menus(arg(p, "HouseID"), arg(p, "TypeID"))));
		on("Commercials/GetGuangGaoList", p -> ok(ads(arg(p, "CommunityID"), "home")));
		on("Commercials/GetGuangGaoListOnShangQuan", p -> ok(ads(arg(p, "CommunityID"), "district")));
		on("Commercials/GetGuangGaoListOnFuWu", p -> ok(ads(arg(p, "CommunityID"), "service")));
		on("ManagementCompany/GetManagementCompanyInfoByHouse", p -> {
			String company = str(community(house(arg(p, "HouseID"))), "CompanyID");
			return ok(pick(one("companies", r -> is(r, "CompanyID", company), "暂无物业公司信息"),
					"CompanyID", "Name", "Tel", "sUrl", "ImgUrl", "Content"));
		});
		on("Activity/HouseCanPlay", p -> {
			JsonObject activity = first("activities", r -> is(r, "HouseID", str(house(arg(p, "HouseID")), "HouseID")));
			return activity == null ? fail("暂无活动") : ok(pick(activity, "ID", "title", "zhaiyao", "image"));
		});
		on("Forum/GetForumsTypeList", p -> {
			String c = str(house(arg(p, "HouseID")), "CommunityID");
			JsonArray types = new JsonArray();
			for (JsonObject type : rows("forumTypes", r -> inCommunity(r, c))) {
				JsonObject last = newest(rows("posts", r -> is(r, "TypeID", str(type, "Id")) && is(r, "CommunityID", c)));
				JsonObject t = pick(type, "Id", "ForumsTypeName", "AllowNew", "ImgSamll");
				t.addProperty("Title", str(last, "Title"));
				t.addProperty("NewContent", str(last, "Content"));
				t.addProperty("NewPublicDate", str(last, "PublicDate"));
				types.add(t);
			}
			return ok(types);
		});
		on("Mall/GetHostListNew", p -> ok(goods(str(house(arg(p, "HouseID")), "CommunityID"), arg(p, "AdType"), null)));
		on("Mall/GetHostListNew_New", p -> {
			String c = str(house(arg(p, "HouseID")), "CommunityID");
			JsonArray groups = new JsonArray();
			for (JsonObject g : rows("hostGroups", r -> inCommunity(r, c) && is(r, "AdType", arg(p, "AdType")))) {
				JsonObject group = pick(g, "autoid", "typename", "image");
				group.add("NextLevel", goods(c, arg(p, "AdType"), str(g, "autoid")));
				groups.add(group);
			}
			return ok(groups);
		});
		on("NearTheShop/GetTypeInfo", p -> {
			String c = str(house(arg(p, "HouseID")), "CommunityID");
			return ok(list(rows("shopTypes", r -> inCommunity(r, c)), "ID", "Name", "ImgSamll"));
		});
		on("Coupon/ScanningOneCoupon", p -> {
			String c = str(house(arg(p, "HouseID")), "CommunityID"), u = str(user(arg(p, "UserID")), "UserID");
			String key = new Gson().fromJson(arg(p, ""), String.class);
			JsonObject coupon = one("coupons", r -> is(r, "Keys", key) && inCommunity(r, c), "无效的优惠券二维码");
			if (first("userCoupons", r -> is(r, "UserID", u) && is(r, "CouponID", str(coupon, "Autoid"))) != null)
				return fail("您已领取过该优惠券");
			JsonObject got = insert("userCoupons", p, "UserID", "HouseID");
			got.addProperty("CouponID", str(coupon, "Autoid"));
			got.addProperty("State", "1");
			return ok("领取成功", str(coupon, "Describe"));
		});
		on("Mall/ScanOnSale", p -> {
			user(arg(p, "UserID"));
			JsonObject shop = one("shops", r -> is(r, "CompanyKeys", arg(p, "CompanyKeys")), "无效的商家二维码");
			double atm, discount = shop.get("Discount").getAsDouble();
			try {
				atm = Double.parseDouble(arg(p, "Atm"));
			} catch (NumberFormatException e) {
				return fail("请输入正确的金额");
			}
			double off = Math.round(atm * (1 - discount) * 100) / 100.0;
			JsonObject sale = insert("sales", p, "UserID", "UserTypeID", "CompanyKeys", "Atm");
			sale.addProperty("LN", "YH" + str(sale, "ID"));
			sale.addProperty("ATM", String.format(Locale.ROOT, "%.2f", off));
			sale.addProperty("NewATM", String.format(Locale.ROOT, "%.2f", atm - off));
			sale.addProperty("Messages", str(shop, "Name") + "优惠" + BigDecimal.valueOf(discount * 10).stripTrailingZeros().toPlainString() + "折");
			return ok(pick(sale, "LN", "ATM", "NewATM", "Messages"));
		});
		on("AppVersion/CheckAppVersion", p -> {
			JsonArray versions = table("versions");
			return versions.size() == 0 ? fail("暂无版本信息") : ok(versions.get(versions.size() - 1));
		});
		on("Message/GetnNotReadCountsByUser", p -> {
			JsonObject h = house(arg(p, "HouseID"));
			JsonPrimitive u = new JsonPrimitive(arg(p, "UserID"));
			return count(rows("messages", r -> is(r, "CommunityID", str(h, "CommunityID"))
					&& (is(r, "HouseID", "") || is(r, "HouseID", str(h, "HouseID")))
					&& !(r.has("ReadBy") && r.getAsJsonArray("ReadBy").contains(u))));
		});
		on("Notice/GetnNotReadCounts", p -> {
			String c = str(house(arg(p, "HouseID")), "CommunityID"), type = arg(p, "TypeID");
			return count(rows("notices", r -> is(r, "CommunityID", c) && (type.equals("0") || is(r, "TypeID", type))
					&& num(str(r, "ID")) > num(arg(p, "StartID"))));
		});
		on("Forum/GetnNotReadCounts", p -> {
			String c = str(house(arg(p, "HouseID")), "CommunityID");
			return count(rows("posts", r -> is(r, "CommunityID", c) && is(r, "TypeID", arg(p, "TypeID"))
					&& num(str(r, "ID")) > num(arg(p, "StartID")) && !is(r, "UserID", arg(p, "UserID"))));
		});
		on("Image/GetImageNames", p -> {
			JsonArray names = new JsonArray();
			for (long i = num(arg(p, "ImageCount")); i > 0; i--) {
				String name = "up" + ++imageNames + ".png";
				names.add("http://203.0.113.10:8300/images/" + name);
				names.add(name);
			}
			return ok(names);
		});
		on("Image/UpLoadImage", p -> {
			uploads.put(arg(p, "ImageName"), Base64.getMimeDecoder().decode(arg(p, "")));
			return ok("上传成功", "http://203.0.113.10:8300/images/" + arg(p, "ImageName"));
		});
		on("SystemReport/UpLoadClientError", p -> {
			JsonObject report = insert("clientErrors", p, "ClientType", "ClientInfo", "Ver");
			report.addProperty("Content", arg(p, ""));
			return ok("上传成功", str(report, "ID"));
		});
		MineEndpoints.routes(this);
		MonitorEndpoints.routes(this);
		AccountEndpoints.routes(this);
		CommunityEndpoints.routes(this);
		MallEndpoints.routes(this);
		ForumEndpoints.routes(this);
		HomeServiceEndpoints.routes(this);
		SpecialEndpoints.routes(this);
		CamAppEndpoints.routes(this);
	}

	// ---- the records ----

	JsonObject user(String id) {
		return one("users", r -> is(r, "UserID", id), "用户不存在");
	}

	JsonObject house(String id) {
		return one("houses", r -> is(r, "HouseID", id), "房屋不存在");
	}

	JsonObject community(JsonObject house) {
		return one("communities", r -> is(r, "CommunityID", str(house, "CommunityID")), "小区不存在");
	}

	/** One house of a user as the app's ChangeCommunityBean: the community, the house and the user's type in it. */
	JsonObject houseInfo(JsonObject link) {
		JsonObject h = house(str(link, "HouseID"));
		JsonObject info = pick(community(h), "CommunityID", "CommunityName", "Province", "ProvinceName", "City",
				"CityName", "AreaID", "AreaName");
		for (Map.Entry<String, JsonElement> e : pick(h, "HouseID", "HouseName", "BuilddingName", "OwnerID").entrySet())
			info.add(e.getKey(), e.getValue());
		for (Map.Entry<String, JsonElement> e : pick(link, "UserTypeID", "UserTypeName", "UserTypeCode").entrySet())
			info.add(e.getKey(), e.getValue());
		return info;
	}

	/** The menu groups of a house of one menu type (0 home grid, 1 services: community, special, convenience). */
	JsonArray menus(String houseId, String type) {
		String h = str(house(houseId), "HouseID");
		return list(rows("menus", r -> is(r, "HouseID", h) && is(r, "TypeID", type)), "Menuname", "NextLevel");
	}

	JsonArray ads(String communityId, String place) {
		return list(rows("ads", r -> is(r, "Place", place) && inCommunity(r, communityId)), "LinkUrl", "ImageUrl");
	}

	/** Mall items shown for a community and ad type, those of one group when group is not null. */
	JsonArray goods(String communityId, String adType, String group) {
		return list(rows("hostGoods", r -> inCommunity(r, communityId) && is(r, "AdType", adType)
				&& (group == null || is(r, "GroupID", group))), "ID", "ImageUrl", "CompanyID", "ItemID", "Index", "State", "Rem");
	}

	/** A new record of the table with the next ID, the time and the given request parameters. */
	JsonObject insert(String name, Map<String, String> p, String... keys) {
		long id = 0;
		for (JsonElement r : table(name))
			id = Math.max(id, num(str(r.getAsJsonObject(), "ID")));
		JsonObject record = new JsonObject();
		record.addProperty("ID", String.valueOf(id + 1));
		for (String key : keys)
			record.addProperty(key, arg(p, key));
		record.addProperty("Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		table(name).add(record);
		return record;
	}

	List<JsonObject> rows(String name, Predicate<JsonObject> test) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement r : table(name))
			if (test.test(r.getAsJsonObject()))
				rows.add(r.getAsJsonObject());
		return rows;
	}

	JsonObject first(String name, Predicate<JsonObject> test) {
		List<JsonObject> rows = rows(name, test);
		return rows.isEmpty() ? null : rows.get(0);
	}

	JsonObject one(String name, Predicate<JsonObject> test, String missing) {
		JsonObject row = first(name, test);
		if (row == null)
			throw new Refusal(missing);
		return row;
	}

	static JsonObject newest(List<JsonObject> rows) {
		JsonObject last = new JsonObject();
		for (JsonObject r : rows)
			if (num(str(r, "ID")) > num(str(last, "ID")))
				last = r;
		return last;
	}

	/** Records with an empty CommunityID hold for every community. */
	static boolean inCommunity(JsonObject r, String communityId) {
		return is(r, "CommunityID", "") || is(r, "CommunityID", communityId);
	}

	static boolean is(JsonObject r, String key, String value) {
		return str(r, key).equals(value);
	}

	static String str(JsonObject r, String key) {
		return r.has(key) && r.get(key).isJsonPrimitive() ? r.get(key).getAsString() : "";
	}

	static long num(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static JsonObject pick(JsonObject r, String... keys) {
		JsonObject o = new JsonObject();
		for (String key : keys)
			o.add(key, r.has(key) ? r.get(key).deepCopy() : new JsonPrimitive(""));
		return o;
	}

	static JsonArray list(List<JsonObject> rows, String... keys) {
		JsonArray a = new JsonArray();
		for (JsonObject r : rows)
			a.add(pick(r, keys));
		return a;
	}

	// ---- HTTP ----

	/** An API action ("Controller/Action"), or another host's whole path when it starts with "/". */
	void on(String action, Function<Map<String, String>, JsonObject> endpoint) {
		endpoints.put((action.startsWith("/") ? action : "/api/" + action).toLowerCase(), endpoint);
	}

	/** Answers the action with {@code endpoint} where {@code mine} holds for the request, else as it was answered. */
	void share(String action, Predicate<Map<String, String>> mine, Function<Map<String, String>, JsonObject> endpoint) {
		Function<Map<String, String>, JsonObject> earlier = endpoints.get(("/api/" + action).toLowerCase());
		on(action, p -> mine.test(p) ? endpoint.apply(p) : earlier.apply(p));
	}

	static String arg(Map<String, String> p, String key) {
		return p.containsKey(key) ? p.get(key) : "";
	}

	static JsonObject ok(Object data) {
		return ok("", data);
	}

	static JsonObject ok(String message, Object data) {
		return envelope(true, message, data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
	}

	/** A reply in plain text, for the hosts that answer so (camera CGIs, the DDNS server's status list). */
	static JsonObject text(String body) {
		JsonObject o = new JsonObject();
		o.addProperty(TEXT, body);
		return o;
	}

	private static final String TEXT = " text";

	static JsonObject fail(String message) {
		return envelope(false, message, new JsonPrimitive(""));
	}

	static JsonObject count(List<JsonObject> rows) {
		return ok(String.valueOf(rows.size()));
	}

	private static JsonObject envelope(boolean result, String message, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("Result", result);
		o.addProperty("ErrorMessage", message);
		o.add("ResultData", data);
		return o;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath(), type = "application/json; charset=utf-8";
		int status = 200;
		byte[] body;
		try {
			Function<Map<String, String>, JsonObject> endpoint = endpoints.get(path.toLowerCase());
			if (path.startsWith("/images/")) {
				byte[] uploaded = uploads.get(path.substring("/images/".length()));
				body = uploaded != null ? uploaded : png(path);
				type = "image/png";
			} else if (endpoint == null) {
				status = 404;
				body = ("no endpoint " + path).getBytes(StandardCharsets.UTF_8);
			} else {
				Map<String, String> p = new HashMap<>();
				decode(exchange.getRequestURI().getRawQuery(), p);
				decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
				JsonObject reply;
				try {
					reply = endpoint.apply(p);
				} catch (Refusal e) {
					reply = fail(e.getMessage());
				}
				body = (reply.has(TEXT) ? reply.get(TEXT).getAsString() : reply.toString()).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Adds the fields of a query string or form body, k=v&k=v&, percent-decoded; "=v" is the field with the empty name. */
	private static void decode(String fields, Map<String, String> p) throws UnsupportedEncodingException {
		if (fields == null)
			return;
		for (String field : fields.split("&")) {
			int eq = field.indexOf('=');
			if (!field.isEmpty())
				p.put(URLDecoder.decode(eq < 0 ? field : field.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(field.substring(eq + 1), "UTF-8"));
		}
	}

	/** A solid placeholder image whose colour follows its name. */
	private static byte[] png(String path) throws IOException {
		BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
