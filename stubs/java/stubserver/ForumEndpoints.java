/* Part of the stand-in for the app's server (see StubServer): the forum's endpoints (Forum, Suggest, Notice, Message, Activity). */
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Posts (table posts) by section (TypeID) and community, comments per post or feedback (comments), likes counted
 * once per user (likes), favourites per user (favourites), feedback (suggestions), notices with votes tallied
 * (notices, votes), messages with their read state per user (messages.ReadBy), community activities with their
 * enrolments (activities, enrolments).
 */
final class ForumEndpoints {
	static final int PAGE = 10;

	private ForumEndpoints() {
	}

	static void routes(StubServer s) {
		s.on("Forum/GetForums_New_Url", p -> {
			String c = str(s.house(arg(p, "HouseID")), "CommunityID");
			return ok(posts(s, page(s.rows("posts", r -> is(r, "TypeID", arg(p, "TypeID")) && is(r, "CommunityID", c)),
					arg(p, "StartID"))));
		});
		s.on("Forum/GetForumInfo", p -> ok(postInfo(s, s.one("posts", r -> is(r, "ID", arg(p, "ForumId")), "帖子不存在"))));
		s.on("Forum/CheckForumsHaveCollection", p -> favourite(s, p) == null ? fail("未收藏") : ok(""));
		s.on("Forum/CollectionForums", p -> {
			JsonObject f = favourite(s, p);
			if ("1".equals(arg(p, "TypeID"))) {
				if (f == null)
					s.insert("favourites", p, "UserID", "ForumsID");
				return ok("收藏成功", "");
			}
			s.table("favourites").remove(f);
			return ok("取消收藏成功", "");
		});
		s.on("Forum/ClickALike", p -> {
			JsonObject post = s.one("posts", r -> is(r, "ID", arg(p, "ForumId")), "帖子不存在");
			s.user(arg(p, "UserID"));
			if (s.first("likes", r -> is(r, "UserID", arg(p, "UserID")) && is(r, "ForumId", arg(p, "ForumId"))) != null)
				return fail("您已经点过赞了");
			s.insert("likes", p, "UserID", "ForumId");
			return ok(String.valueOf(likes(s, post)));
		});
		s.on("Forum/GetNewComment", p -> ok(template(s, p)));
		s.on("Forum/PublicComment", p -> comment(s, p));
		s.on("Forum/GetComments", p -> {
			List<JsonObject> all = comments(s, arg(p, "ForumId"));
			int from = (int) Math.min(num(arg(p, "StartId")), all.size());
			return comments(all.subList(from, Math.min(from + PAGE, all.size())), from);
		});
		s.on("Forum/GetNewForum", p -> ok(forumTemplate(s, p)));
		s.on("Forum/PublicForum", p -> {
			JsonObject sent = JsonParser.parseString(arg(p, "")).getAsJsonObject(), u = s.user(str(sent, "PublicUserID"));
			if (is(u, "UserType", PUBLIC))
				throw new Refusal("公众用户不能发帖");
			if (!sent.has("Images") || !sent.get("Images").isJsonArray() || sent.getAsJsonArray("Images").size() == 0)
				throw new Refusal("请上传图片");
			JsonObject post = s.insert("posts", p);
			post.addProperty("TypeID", arg(p, "ForumId"));
			post.addProperty("CommunityID", str(s.house(arg(p, "HouseID")), "CommunityID"));
			post.addProperty("UserID", str(u, "UserID"));
			post.addProperty("Title", str(sent, "Title"));
			post.addProperty("Content", str(sent, "Content"));
			post.addProperty("PublicDate", str(post, "Time"));
			post.add("Images", sent.get("Images"));
			return ok("发表成功", str(post, "ID"));
		});
		s.on("Forum/GetMyCollectionForums", p -> {
			List<JsonObject> mine = new ArrayList<>();
			for (JsonObject f : s.rows("favourites", r -> is(r, "UserID", arg(p, "UserID"))))
				mine.addAll(s.rows("posts", r -> is(r, "ID", str(f, "ForumsID"))));
			return ok(posts(s, page(mine, arg(p, "StartID"))));
		});
		s.on("Forum/GetMyForums", p -> ok(posts(s, page(s.rows("posts", r -> is(r, "UserID", arg(p, "UserID"))), arg(p, "StartID")))));

		s.on("Suggest/GetSuggestByUser", p -> ok(posts(s, page(s.rows("suggestions",
				r -> is(r, "UserID", arg(p, "UserID")) && is(r, "HouseID", arg(p, "HouseID"))), arg(p, "StartID")))));
		s.on("Suggest/GetNewForum", p -> ok(forumTemplate(s, p)));
		s.on("Suggest/PublicForum", p -> {
			JsonObject sent = JsonParser.parseString(arg(p, "")).getAsJsonObject();
			if (str(sent, "Content").isEmpty())
				throw new Refusal("请填写内容");
			JsonObject suggestion = s.insert("suggestions", p, "HouseID");
			suggestion.addProperty("UserID", str(s.user(str(sent, "PublicUserID")), "UserID"));
			suggestion.addProperty("Title", str(sent, "Title"));
			suggestion.addProperty("Content", str(sent, "Content"));
			suggestion.addProperty("PublicDate", str(suggestion, "Time"));
			suggestion.addProperty("State", "0");
			JsonArray images = new JsonArray();
			for (com.google.gson.JsonElement i : sent.getAsJsonArray("Images"))
				if (!i.getAsString().isEmpty())
					images.add(i);
			suggestion.add("Images", images);
			return ok("提交成功", str(suggestion, "ID"));
		});
		s.on("Suggest/GetForumInfo", p -> {
			JsonObject info = postInfo(s, s.one("suggestions", r -> is(r, "ID", arg(p, "ForumId")), "反馈不存在"));
			info.addProperty("State", str(s.first("suggestions", r -> is(r, "ID", arg(p, "ForumId"))), "State"));
			return ok(info);
		});
		s.on("Suggest/GetComments", p -> comments(s.rows("comments",
				r -> is(r, "ForumId", arg(p, "ForumId")) && num(str(r, "ID")) > num(arg(p, "StartId"))), num(arg(p, "StartId"))));
		s.on("Suggest/GetNewComment", p -> ok(template(s, p)));

		s.on("Notice/GetForums", p -> {
			String c = str(s.house(arg(p, "HouseID")), "CommunityID");
			List<JsonObject> rows = page(s.rows("notices", r -> is(r, "CommunityID", c)
					&& ("0".equals(arg(p, "TypeID")) || is(r, "TypeID", arg(p, "TypeID")))), arg(p, "StartID"));
			JsonArray list = new JsonArray();
			for (JsonObject r : rows) {
				JsonObject n = pick(r, "Title", "Content", "PublicDate", "ImgSamll", "PublicUserID", "PublicUserImage");
				n.addProperty("Id", str(r, "ID"));
				n.addProperty("CommentCount", String.valueOf(s.rows("votes", v -> is(v, "ForumId", str(r, "ID"))).size()));
				n.addProperty("PublicUser", "物业服务中心");
				list.add(n);
			}
			return ok(list);
		});
		s.on("Notice/GetNewForumInfo", p -> {
			JsonObject n = s.one("notices", r -> is(r, "ID", arg(p, "ForumId")), "公告不存在");
			JsonObject info = pick(n, "Title", "Content", "PublicDate");
			info.addProperty("PublicUserName", "物业服务中心");
			info.addProperty("IsComment", vote(s, arg(p, "ForumId"), arg(p, "UserID")) == null ? "0" : "1");
			info.add("Images", n.has("Images") ? n.get("Images") : new JsonArray());
			return ok(info);
		});
		s.on("Notice/GetNoticeCount", p -> {
			JsonObject count = new JsonObject();
			count.addProperty("Agree", String.valueOf(votes(s, arg(p, "ForumId"), "1")));
			count.addProperty("Disagree", String.valueOf(votes(s, arg(p, "ForumId"), "-1")));
			count.addProperty("Waiver", String.valueOf(votes(s, arg(p, "ForumId"), "0")));
			return ok(count);
		});
		s.on("Notice/GetNewComment", p -> ok(template(s, p)));
		s.on("Notice/PublicComment", p -> {
			s.one("notices", r -> is(r, "ID", arg(p, "ForumId")), "公告不存在");
			JsonObject u = s.user(arg(p, "UserID"));
			if (!is(u, "UserType", "1043"))
				throw new Refusal("只有业主才能投票");
			if (vote(s, arg(p, "ForumId"), arg(p, "UserID")) != null)
				throw new Refusal("您已经投过票了");
			String choice = str(JsonParser.parseString(arg(p, "")).getAsJsonObject(), "Title");
			if (!choice.matches("-?[01]"))
				throw new Refusal("请选择投票意见");
			s.insert("votes", p, "ForumId", "UserID").addProperty("Choice", choice);
			return ok("投票成功", "");
		});

		s.on("Message/GetForumsByUser", p -> {
			JsonObject h = s.house(arg(p, "HouseID"));
			JsonPrimitive u = new JsonPrimitive(arg(p, "UserID"));
			JsonArray list = new JsonArray();
			for (JsonObject r : page(s.rows("messages", r -> is(r, "CommunityID", str(h, "CommunityID"))
					&& (is(r, "HouseID", "") || is(r, "HouseID", str(h, "HouseID")))), arg(p, "StartID"))) {
				JsonObject m = pick(r, "Title", "Content", "PublicDate", "ImgSamll");
				m.addProperty("Id", str(r, "ID"));
				m.addProperty("PublicUser", "物业服务中心");
				m.addProperty("Type", is(r, "HouseID", "") ? "1" : "0");
				m.addProperty("ReadState", r.has("ReadBy") && r.getAsJsonArray("ReadBy").contains(u) ? "1" : "0");
				list.add(m);
			}
			return ok(list);
		});
		s.on("Message/ReadMyMessage", p -> {
			JsonObject m = s.one("messages", r -> is(r, "ID", arg(p, "MessageID")), "消息不存在");
			if (!m.has("ReadBy"))
				m.add("ReadBy", new JsonArray());
			if (!m.getAsJsonArray("ReadBy").contains(new JsonPrimitive(arg(p, "UserID"))))
				m.getAsJsonArray("ReadBy").add(arg(p, "UserID"));
			return ok("");
		});
		s.on("Message/GetForumInfo", p -> ok(message(s, arg(p, "ForumId"))));
		s.on("Message/GetForumInfoOnUserMessage", p -> ok(message(s, arg(p, "MessageID"))));

		s.on("Activity/GetLists", p -> {
			String h = str(s.house(arg(p, "HouseID")), "HouseID");
			return ok(activities(s, s.rows("activities", r -> is(r, "HouseID", h))));
		});
		// the user's activities: those published and those enrolled in
		s.on("Activity/GetMyAllLists", p -> {
			String h = str(s.house(arg(p, "HouseID")), "HouseID");
			return ok(activities(s, s.rows("activities", r -> is(r, "HouseID", h) && (is(r, "billuserid", arg(p, "UserID"))
					|| enrolment(s, str(r, "ID"), arg(p, "UserID")) != null))));
		});
		s.on("Activity/GetActivityInfo", p -> {
			JsonObject a = s.one("activities", r -> is(r, "ID", arg(p, "AutoID")), "活动不存在");
			JsonObject info = activity(s, a);
			for (String key : new String[] { "zhaiyao", "content", "billtime", "shareurl" })
				info.add(key, pick(a, key).get(key));
			info.addProperty("communityid", str(s.house(str(a, "HouseID")), "CommunityID"));
			info.add("images", images(a));
			info.addProperty("is_enroll", enrolment(s, arg(p, "AutoID"), arg(p, "UserID")) != null);
			return ok(info);
		});
		s.on("Activity/Add", p -> {
			JsonObject a = s.one("activities", r -> is(r, "ID", arg(p, "AutoID")), "活动不存在");
			s.user(arg(p, "UserID"));
			if (!is(a, "state", "1"))
				throw new Refusal("活动不在报名期间");
			if (enrolment(s, arg(p, "AutoID"), arg(p, "UserID")) != null)
				throw new Refusal("您已报名");
			s.insert("enrolments", p, "AutoID", "UserID", "HouseID");
			return ok("报名成功", "");
		});
	}

	/** Newest first, those older than startId when it is not 0, at most one page. */
	static List<JsonObject> page(List<JsonObject> rows, String startId) {
		List<JsonObject> sorted = new ArrayList<>(rows);
		sorted.sort((a, b) -> Long.compare(num(str(b, "ID")), num(str(a, "ID"))));
		sorted.removeIf(r -> num(startId) > 0 && num(str(r, "ID")) >= num(startId));
		return sorted.subList(0, Math.min(PAGE, sorted.size()));
	}

	/** Posts (or feedback) as the app's PageBean. */
	static JsonArray posts(StubServer s, List<JsonObject> rows) {
		JsonArray list = new JsonArray();
		for (JsonObject r : rows) {
			JsonObject u = s.first("users", x -> is(x, "UserID", str(r, "UserID")));
			JsonObject post = pick(r, "Title", "Content", "PublicDate", "Link_Url");
			post.addProperty("Id", str(r, "ID"));
			post.addProperty("TypeId", str(r, "TypeID"));
			post.addProperty("ImgSamll", images(r).get(0).getAsString());
			post.addProperty("CommentCount", String.valueOf(comments(s, str(r, "ID")).size()));
			post.addProperty("ClickALike", String.valueOf(likes(s, r)));
			post.addProperty("ForumNum", String.valueOf(s.rows("favourites", f -> is(f, "ForumsID", str(r, "ID"))).size()));
			post.addProperty("Forums_Type", r.has("Forums_Type") ? str(r, "Forums_Type") : "0");
			post.addProperty("PublicUserID", str(r, "UserID"));
			post.addProperty("PublicUser", u == null ? "物业服务中心" : str(u, "Name"));
			post.addProperty("PublicUserImage", u == null ? "" : str(u, "Image"));
			list.add(post);
		}
		return list;
	}

	/** A post (or feedback) with its images as GetForumInfo gives it. */
	static JsonObject postInfo(StubServer s, JsonObject r) {
		JsonObject info = posts(s, Collections.singletonList(r)).get(0).getAsJsonObject();
		info.addProperty("PublicUserName", str(info, "PublicUser"));
		info.addProperty("PublicUserImg", str(info, "PublicUserImage"));
		info.add("Images", images(r));
		return info;
	}

	/** The record's images; one placeholder named after it when it has none. */
	static JsonArray images(JsonObject r) {
		if (r.has("Images") && r.getAsJsonArray("Images").size() > 0)
			return r.getAsJsonArray("Images");
		JsonArray one = new JsonArray();
		one.add(r.has("image") ? str(r, "image") : "http://203.0.113.10:8300/images/post_" + str(r, "ID") + ".png");
		return one;
	}

	static int likes(StubServer s, JsonObject post) {
		return s.rows("likes", r -> is(r, "ForumId", str(post, "ID"))).size();
	}

	static JsonObject favourite(StubServer s, Map<String, String> p) {
		return s.first("favourites", r -> is(r, "UserID", arg(p, "UserID")) && is(r, "ForumsID", arg(p, "ForumsID")));
	}

	static List<JsonObject> comments(StubServer s, String forumId) {
		return s.rows("comments", r -> is(r, "ForumId", forumId));
	}

	/** A page of comments; an empty page after the first is answered "no more". */
	static JsonObject comments(List<JsonObject> rows, long start) {
		if (rows.isEmpty() && start > 0)
			return fail("没有更多回复");
		JsonArray list = new JsonArray();
		for (JsonObject r : rows.subList(0, Math.min(PAGE, rows.size()))) {
			JsonObject c = pick(r, "Content", "PublicDate", "PublicUserName", "PublicUserImg");
			c.addProperty("Id", str(r, "ID"));
			list.add(c);
		}
		return ok(list);
	}

	/** The empty comment (or vote) the app fills in: the user's name and picture and the date. */
	static JsonObject template(StubServer s, Map<String, String> p) {
		JsonObject u = s.user(arg(p, "UserID")), t = new JsonObject();
		t.addProperty("Id", arg(p, "ForumId"));
		t.addProperty("Content", "");
		t.addProperty("PublicDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		t.addProperty("PublicUserName", str(u, "Name"));
		t.addProperty("PublicUserID", str(u, "UserID"));
		t.addProperty("PublicUserImg", str(u, "Image"));
		t.addProperty("Image", "");
		return t;
	}

	static JsonObject forumTemplate(StubServer s, Map<String, String> p) {
		JsonObject t = template(s, p);
		t.addProperty("CommentCount", "0");
		t.addProperty("CommunitID", str(s.house(arg(p, "HouseID")), "CommunityID"));
		t.add("Images", new JsonArray());
		t.remove("Image");
		return t;
	}

	/** Stores a comment sent to a post or a feedback; an empty one (sent when a post opens) stores nothing. */
	static JsonObject comment(StubServer s, Map<String, String> p) {
		JsonObject sent = JsonParser.parseString(arg(p, "")).getAsJsonObject();
		if (str(sent, "Content").trim().isEmpty())
			return ok("");
		JsonObject u = s.user(str(sent, "PublicUserID"));
		JsonObject c = s.insert("comments", p, "ForumId");
		c.addProperty("Content", str(sent, "Content"));
		c.addProperty("PublicDate", str(c, "Time"));
		c.addProperty("PublicUserName", str(u, "Name"));
		c.addProperty("PublicUserImg", str(u, "Image"));
		return ok("评论成功", str(c, "ID"));
	}

	static JsonObject vote(StubServer s, String notice, String user) {
		return s.first("votes", r -> is(r, "ForumId", notice) && is(r, "UserID", user));
	}

	static int votes(StubServer s, String notice, String choice) {
		return s.rows("votes", r -> is(r, "ForumId", notice) && is(r, "Choice", choice)).size();
	}

	static JsonObject message(StubServer s, String id) {
		JsonObject m = s.one("messages", r -> is(r, "ID", id), "消息不存在");
		JsonObject info = pick(m, "Title", "Content", "PublicDate");
		info.addProperty("PublicUserName", "物业服务中心");
		info.addProperty("PublicUserImg", "");
		info.add("Images", m.has("Images") ? m.get("Images") : new JsonArray());
		return info;
	}

	static JsonObject enrolment(StubServer s, String activity, String user) {
		return s.first("enrolments", r -> is(r, "AutoID", activity) && is(r, "UserID", user));
	}

	static JsonObject activity(StubServer s, JsonObject a) {
		JsonObject b = pick(a, "title", "state", "usertype", "billusername", "starttime", "endtime", "image", "headimg");
		b.addProperty("autoid", str(a, "ID"));
		b.addProperty("count", String.valueOf(s.rows("enrolments", e -> is(e, "AutoID", str(a, "ID"))).size()));
		return b;
	}

	static JsonArray activities(StubServer s, List<JsonObject> rows) {
		JsonArray list = new JsonArray();
		for (JsonObject a : rows)
			list.add(activity(s, a));
		return list;
	}
}
