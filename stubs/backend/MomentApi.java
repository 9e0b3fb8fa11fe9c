// Stand-in for the app's backend server: the moments feed (工友圈): posts with pictures under a
// topic (tag), comments and replies, praises, shares, followed topics, and users' pages.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class MomentApi {
	/** The topics posts are filed under; 6 is the recruitment topic the publish screen treats apart. */
	private static final String[] TAGS = {"工地日常", "技术交流", "安全知识", "生活分享", "求助问答", "招工信息"};
	/** Provinces with their cities, for the recruitment posts' area picker. */
	private static final String[][] AREAS = {{"北京市", "北京市"}, {"广东省", "广州市", "深圳市", "东莞市"}, {"江苏省", "南京市", "苏州市"},
			{"四川省", "成都市", "绵阳市"}};
	private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

	static void register() {
		StubServer.on("/topic/content", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject m : StubServer.db.all("moment")) if (m.getLongValue("id") > r.longParam("lastId")) out.add(json(m, r));
			return Answers.ok("content", out, "deleteIds", StubServer.db.all("deleted").stream().map(d -> d.get("contentId")).toArray());
		});
		StubServer.on("/topic/content/*", r -> {
			long tag = Long.parseLong(r.path.substring(r.path.lastIndexOf('/') + 1));
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject m : StubServer.db.where("moment", "taxonomyId", tag)) if (m.getLongValue("id") > r.longParam("lastId")) out.add(json(m, r));
			return Answers.ok("content", out.subList(0, Math.min(10, out.size())), "deleteIds", new ArrayList<>());
		});
		StubServer.on("/topic/content/files", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (String name : r.files.keySet()) {
				String url = AccountApi.saveFile(r, name);
				out.add(Answers.json("thumbnail", url, "original", url));
			}
			return Answers.ok("content", out);
		});
		StubServer.on("/topic/content/add", r -> post(r));
		StubServer.on("/topic/work/add", r -> {
			if (r.longParam("taxonomyId") != 6) return Answers.err(-5003, "话题不存在");
			if (!r.param("mobile").matches("1\\d{10}")) return Answers.err(-3000, "手机号格式不正确");
			for (String[] a : AREAS) if (a[0].equals(r.param("province")) && Arrays.asList(a).indexOf(r.param("city")) > 0) return post(r);
			return Answers.err(-5004, "请选择招工的地区");
		});
		StubServer.on("/topic/work/area", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (String[] a : AREAS) {
				List<JSONObject> cities = new ArrayList<>();
				for (int i = 1; i < a.length; i++) cities.add(Answers.json("name", a[i]));
				out.add(Answers.json("name", a[0], "children", cities));
			}
			return Answers.ok("content", out);
		});
		StubServer.on("/topic/content/detail/*", r -> {
			JSONObject m = StubServer.db.byId("moment", tail(r));
			return m == null ? Answers.err(-5001, "内容已删除") : Answers.ok("content", json(m, r));
		});
		StubServer.on("/topic/content/del", r -> {
			JSONObject m = StubServer.db.byId("moment", r.longParam("contentId"));
			if (m == null || m.getLongValue("userId") != r.uid()) return Answers.err(-5001, "内容不存在或无权删除");
			StubServer.db.all("moment").remove(m);
			StubServer.db.insert("deleted", Answers.json("contentId", m.get("id")));
			return Answers.ok();
		});
		StubServer.on("/topic/content/comment/add", r -> {
			JSONObject m = StubServer.db.byId("moment", r.longParam("contentId"));
			if (m == null) return Answers.err(-5001, "内容已删除");
			String text = text(r);
			if (text.trim().isEmpty()) return Answers.err(-5002, "评论内容不能为空");
			// a reply hangs under the top-level comment of the one it answers
			JSONObject to = r.longParam("commentId") == 0 ? null : StubServer.db.byId("comment", r.longParam("commentId"));
			if (r.longParam("commentId") != 0 && (to == null || to.getLongValue("contentId") != m.getLongValue("id"))) return Answers.err(-5001, "评论已删除");
			long root = to == null ? 0 : to.getLongValue("commentId") == 0 ? to.getLongValue("id") : to.getLongValue("commentId");
			StubServer.db.insert("comment", Answers.json("contentId", m.get("id"), "userId", r.uid(), "commentId", root, "replyTo", to == null ? 0 : to.get("userId"),
					"text", text, "created", System.currentTimeMillis()));
			if (m.getLongValue("userId") != r.uid()) MessageApi.send(m.getLongValue("userId"), 5, 0, "评论", r.user.getString("realname") + ": " + text,
					"TOPIC_REPLY", Answers.json("paramContentId", m.get("id")));
			return Answers.ok();
		});
		StubServer.on("/topic/content/comment/*", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject c : StubServer.db.where("comment", "contentId", tail(r), "commentId", 0)) {
				List<JSONObject> children = new ArrayList<>();
				for (JSONObject reply : StubServer.db.where("comment", "contentId", tail(r), "commentId", c.get("id")))
					children.add(Answers.json("id", reply.get("id"), "userId", reply.get("userId"), "author", name(reply),
							"replyAuthor", name(Answers.json("userId", reply.get("replyTo"))), "text", reply.get("text")));
				out.add(0, Answers.json("id", c.get("id"), "author", name(c), "avatar", avatar(c), "text", c.get("text"), "created", c.get("created"), "children", children));
			}
			return Answers.ok("data", ProjectApi.page(out, r), "count", StubServer.db.where("comment", "contentId", tail(r)).size());
		});
		StubServer.on("/topic/content/praise/*", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject d : StubServer.db.where("dynamic", "relationId", tail(r), "type", "praise"))
				out.add(0, Answers.json("author", name(d), "avatar", avatar(d), "created", d.get("created")));
			return Answers.ok("data", out, "count", out.size());
		});
		StubServer.on("/topic/content/dynamic/add", r -> {
			String type = r.param("type");
			long id = r.longParam("relationId");
			JSONObject target = "follow".equals(type) ? tag(id) : StubServer.db.byId("moment", id);
			if (target == null) return Answers.err(-5001, "内容不存在");
			if ("share".equals(type)) {
				target.put("shareCount", target.getIntValue("shareCount") + 1);
				return Answers.ok();
			}
			JSONObject d = StubServer.db.first("dynamic", "userId", r.uid(), "relationId", id, "type", type);
			if (d != null) {
				StubServer.db.all("dynamic").remove(d);
			} else {
				StubServer.db.insert("dynamic", Answers.json("userId", r.uid(), "relationId", id, "type", type, "created", System.currentTimeMillis()));
				if ("praise".equals(type) && target.getLongValue("userId") != r.uid()) MessageApi.send(target.getLongValue("userId"), 5, 0, "点赞",
						r.user.getString("realname") + " 赞了你的动态", "TOPIC_PRAISE", Answers.json("paramRelationId", id));
			}
			return Answers.ok();
		});
		StubServer.on("/topic/taxonomy", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject t : tags()) out.add(tagJson(t, r));
			return Answers.ok("content", ProjectApi.page(out, r));
		});
		StubServer.on("/topic/taxonomy/*", r -> {
			JSONObject t = tag(tail(r));
			return t == null ? Answers.err(-5003, "话题不存在") : Answers.ok("content", tagJson(t, r));
		});
		StubServer.on("/topic/person", r -> {
			long uid = who(r);
			return Answers.ok("content", Answers.json("home", StubServer.db.where("moment", "userId", uid).size(),
					"dynamic", StubServer.db.where("dynamic", "userId", uid, "type", "praise").size(),
					"follow", StubServer.db.where("dynamic", "userId", uid, "type", "follow").size()));
		});
		StubServer.on("/topic/person/content", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject m : StubServer.db.where("moment", "userId", who(r))) out.add(0, json(m, r));
			return Answers.ok("content", ProjectApi.page(out, r));
		});
		StubServer.on("/topic/person/dynamic", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject d : StubServer.db.where("dynamic", "userId", who(r), "type", "praise")) {
				JSONObject m = StubServer.db.byId("moment", d.getLongValue("relationId"));
				if (m != null) out.add(0, Answers.json("dynamicId", d.get("id"), "dynamicText", "赞了", "dynamicType", "praise", "content", json(m, r),
						"dynamicCreated", d.get("created")));
			}
			return Answers.ok("content", ProjectApi.page(out, r));
		});
		StubServer.on("/topic/person/taxonomy", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject d : StubServer.db.where("dynamic", "userId", who(r), "type", "follow"))
				out.add(tagJson(tag(d.getLongValue("relationId")), r));
			return Answers.ok("content", ProjectApi.page(out, r));
		});
	}

	private static long tail(Req r) {
		return Long.parseLong(r.path.substring(r.path.lastIndexOf('/') + 1));
	}

	private static long who(Req r) {
		return r.has("userId") && r.longParam("userId") != 0 ? r.longParam("userId") : r.uid();
	}

	private static List<JSONObject> tags() {
		if (StubServer.db.all("tag").isEmpty()) {
			for (String t : TAGS) StubServer.db.insert("tag", Answers.json("title", t, "icon", "", "iconBk", ""));
			ServicesApi.topics(StubServer.db.all("tag"));
		}
		return StubServer.db.all("tag");
	}

	private static JSONObject tag(long id) {
		for (JSONObject t : tags()) if (t.getLongValue("id") == id) return t;
		return null;
	}

	private static Object post(Req r) {
		long tag = r.longParam("taxonomyId");
		if (tag != 0 && tag(tag) == null) return Answers.err(-5003, "话题不存在");
		List<JSONObject> images = new ArrayList<>();
		for (String url : r.param("thumbnails").split(",")) if (!url.trim().isEmpty()) images.add(Answers.json("thumbnail", url.trim(), "original", url.trim()));
		if (text(r).trim().isEmpty() && images.isEmpty()) return Answers.err(-5002, "请写些什么或者添加图片");
		StubServer.db.insert("moment", Answers.json("userId", r.uid(), "taxonomyId", tag, "text", text(r), "images", images,
				"mobile", r.has("mobile") ? r.param("mobile") : r.user.get("mobile"), "userProvince", r.param("province"), "userCity", r.param("city"),
				"created", System.currentTimeMillis(), "shareCount", 0));
		return Answers.ok();
	}

	/** The text as typed: the app sends each character as \\uXXXX (EncodeUtils.encodeUnicode). */
	private static String text(Req r) {
		Matcher m = UNICODE.matcher(r.param("text"));
		StringBuffer out = new StringBuffer();
		while (m.find()) m.appendReplacement(out, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
		return m.appendTail(out).toString();
	}

	private static String name(JSONObject byUser) {
		return StubServer.db.byId("user", byUser.getLongValue("userId")).getString("realname");
	}

	private static String avatar(JSONObject byUser) {
		String a = StubServer.db.byId("user", byUser.getLongValue("userId")).getString("avatar");
		return a == null ? "" : a;
	}

	/** A post as MonentEntity reads it, with the caller's praise. */
	private static JSONObject json(JSONObject m, Req r) {
		JSONObject u = StubServer.db.byId("user", m.getLongValue("userId"));
		JSONObject t = tag(m.getLongValue("taxonomyId"));
		return Answers.json("id", m.get("id"), "userId", m.get("userId"), "tagId", m.get("taxonomyId"), "author", u.get("realname"), "avatar", avatar(m),
				"mobile", m.get("mobile"), "userProvince", m.get("userProvince"), "userCity", m.get("userCity"), "text", m.get("text"),
				"created", m.get("created"), "images", m.get("images"), "shareCount", m.get("shareCount"),
				"commentCount", StubServer.db.where("comment", "contentId", m.get("id")).size(),
				"praiseCount", StubServer.db.where("dynamic", "relationId", m.get("id"), "type", "praise").size(),
				"praise", StubServer.db.first("dynamic", "userId", r.uid(), "relationId", m.get("id"), "type", "praise") != null,
				"real", u.getBooleanValue("baseInfo"), "taxonomy", t == null ? null : tagJson(t, r));
	}

	private static JSONObject tagJson(JSONObject t, Req r) {
		return Answers.json("id", t.get("id"), "title", t.get("title"), "icon", t.get("icon"), "iconBk", t.get("iconBk"),
				"contentCount", StubServer.db.where("moment", "taxonomyId", t.get("id")).size(),
				"followCount", StubServer.db.where("dynamic", "relationId", t.get("id"), "type", "follow").size(),
				"followStatus", StubServer.db.first("dynamic", "userId", r.uid(), "relationId", t.get("id"), "type", "follow") != null);
	}
}
