// Stand-in for the app's backend server: the life services (phone credit and data price lists and
// top-up orders, the insurance and goods catalogues with their web pages, the social insurance page,
// the job board with its favourites).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ServicesApi {
	/** Number prefixes (first three digits) of each carrier. */
	private static final String[][] CARRIERS = {
			{"中国移动", "134 135 136 137 138 139 147 150 151 152 157 158 159 178 182 183 184 187 188 198"},
			{"中国联通", "130 131 132 145 155 156 166 175 176 185 186"},
			{"中国电信", "133 149 153 173 177 180 181 189 199"}};
	/** Credit: face value in yuan; data: MB and price in cents. */
	private static final int[] CREDIT = {10, 20, 30, 50, 100, 200, 300, 500};
	private static final int[][] DATA = {{10, 300}, {30, 500}, {70, 1000}, {150, 2000}, {500, 3000}, {1024, 5000}};
	/** The cities jobs are posted in (as in the app's city.json): id, name, province id. */
	private static final String[][] AREAS = {{"110100", "北京市", "110000"}, {"320100", "南京市", "320000"}, {"320500", "苏州市", "320000"},
			{"440100", "广州市", "440000"}, {"440300", "深圳市", "440000"}, {"441900", "东莞市", "440000"}, {"510100", "成都市", "510000"}};
	/** Trades: id, name, parent id (0 = top level). */
	private static final String[][] TRADES = {{"1", "建筑工", "0"}, {"11", "木工", "1"}, {"12", "钢筋工", "1"}, {"13", "瓦工", "1"},
			{"2", "装修工", "0"}, {"21", "油漆工", "2"}, {"22", "水电工", "2"}, {"3", "普工", "0"}};
	/** Insurance products: id, name, brief, price, unit, group (the app lists the two groups apart). */
	private static final String[][] INSURANCE = {{"1", "雇主责任险", "工伤意外由保险赔付", "30.00", "元/人/月", "人力资源保险"},
			{"2", "团体意外险", "工友团体投保", "15.00", "元/人/月", "人力资源保险"}, {"3", "建筑工程一切险", "工程财产与第三者责任", "2000.00", "元/项目", "建筑类专业保险"},
			{"4", "建工团意险", "按工程造价投保", "0.80", "元/万元", "建筑类专业保险"}};
	/** The mall's goods: id, name, label, price. */
	private static final String[][] GOODS = {{"1", "劳保手套(12双)", "包邮", "19.90"}, {"2", "安全帽", "热卖", "35.00"}, {"3", "劳保鞋", "", "89.00"}};

	static void register() {
		StubServer.on("/mobile/info", r -> {
			String carrier = carrier(r.param("mobile"));
			if (carrier == null) return Answers.err(-6001, "暂不支持该号码充值");
			List<JSONObject> credit = new ArrayList<>(), data = new ArrayList<>();
			for (int yuan : CREDIT) credit.add(Answers.json("mobileFace", yuan * 100, "mobilePrice", yuan * 100 * 995 / 1000));
			for (int[] d : DATA) data.add(Answers.json("mobileFace", d[0] * 100, "mobilePrice", d[1]));
			return Answers.ok("content", Answers.json("resultInfo", carrier, "coupon", 0, "couponINfo", "", "priceList", credit, "flowList", data));
		});
		StubServer.on("/insurance/list", r -> {
			JSONObject groups = Answers.json();
			for (String[] p : INSURANCE) {
				if (!groups.containsKey(p[5])) groups.put(p[5], new JSONArray());
				groups.getJSONArray(p[5]).add(Answers.json("name", p[1], "brief", p[2], "pic", "", "price", p[3], "unit", p[4],
						"url", StubServer.baseUrl() + "/h5/insurance?id=" + p[0]));
			}
			return Answers.ok("content", groups);
		});
		StubServer.on("/api/appgoods/list", r -> {
			List<JSONObject> goods = new ArrayList<>();
			for (String[] g : GOODS) goods.add(Answers.json("name", g[1], "image", "", "label", g[2], "price", g[3], "url", StubServer.baseUrl() + "/shop/goods?id=" + g[0]));
			return Answers.ok("content", Answers.json("index", StubServer.baseUrl() + "/shop", "appGoods", goods));
		});
		// the web pages these lists link to, and the social insurance page (no session needed: the mall's pages get no cookie)
		StubServer.open("/h5/insurance", r -> {
			String[] p = find(INSURANCE, r.param("id"));
			return p == null ? Answers.notFound(r, "id", "保险产品") : Answers.page(r, p[1], p[5], p[2], p[3] + p[4]);
		});
		StubServer.open("/shop", r -> {
			List<String> lines = new ArrayList<>();
			for (String[] g : GOODS) lines.add(g[1] + (g[2].isEmpty() ? "" : " [" + g[2] + "]") + " ￥" + g[3]);
			return Answers.page(r, "乐享商城", lines.toArray(new String[0]));
		});
		StubServer.open("/shop/goods", r -> {
			String[] g = find(GOODS, r.param("id"));
			return g == null ? Answers.notFound(r, "id", "商品") : Answers.page(r, g[1], "￥" + g[3], g[2]);
		});
		StubServer.open("/h5/ass", r -> {
			if (r.user == null) return Answers.page(r, "我的社保", "请先登录");
			String auth = r.user.getString("authname");
			return Answers.page(r, "我的社保", r.user.getString("realname") + " " + r.user.getString("mobile"),
					auth == null || auth.isEmpty() ? "未实名认证，参保前请先完成实名认证" : "已实名认证：" + auth, "暂无参保记录");
		});
		StubServer.on("/works/workers", r -> Answers.ok("content", trades("0")));
		StubServer.on("/works/add", r -> {
			String[] trade = find(TRADES, r.param("wid")), area = find(AREAS, r.param("areaId"));
			if (trade == null) return Answers.err(-7002, "请选择工种");
			if (area == null) return Answers.err(-7003, "请选择工作地区");
			JSONObject w = r.has("id") ? StubServer.db.first("work", "id", r.longParam("id"), "userId", r.uid()) : StubServer.db.insert("work", Answers.json("userId", r.uid()));
			if (w == null) return Answers.err(-7001, "招聘信息不存在");
			// nobody reviews posts here: a stored post is published at once
			w.putAll(Answers.json("worktype", r.intParam("wid"), "worktypeTitle", trade[1], "trade", trade[2], "peoples", r.intParam("peoples"), "wages", r.param("wages"), "label", r.param("label"),
					"areaId", area[0], "areaName", area[1], "province", area[2], "workinfo", r.param("workinfo"), "contacts", r.param("contacts"),
					"mobile", r.param("mobile"), "address", r.param("address"), "title", "招" + trade[1] + r.intParam("peoples") + "人", "status", 2,
					"createTime", Answers.now(), "examineTime", Answers.now()));
			return Answers.ok();
		});
		StubServer.on("/works/list", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject w : StubServer.db.all("work")) {
				boolean shown = r.intParam("type") == 1 ? w.getIntValue("userId") == r.uid()
						: w.getIntValue("status") == 2 && in(w, "areaId", "province", r.param("areaId")) && in(w, "worktype", "trade", r.param("worktype"));
				if (shown) out.add(0, Answers.json("id", w.get("id"), "title", w.get("title"), "address", w.get("areaName"), "status", w.get("status"),
						"wages", w.get("wages"), "createTime", w.get("createTime"), "label", w.get("label")));
			}
			return Answers.ok("content", Answers.json("totalCount", out.size(), "works", ProjectApi.page(out, r)));
		});
		StubServer.on("/works/sigle", r -> {
			JSONObject w = StubServer.db.byId("work", r.longParam("id"));
			if (w == null) return Answers.err(-7001, "招聘信息不存在");
			JSONObject j = new JSONObject(true);
			j.putAll(w);
			j.put("favorites", StubServer.db.first("favorite", "userId", r.uid(), "refId", w.get("id")) != null);
			return Answers.ok("content", j);
		});
		StubServer.on("/works/delete", r -> {
			JSONObject w = StubServer.db.first("work", "id", r.longParam("id"), "userId", r.uid());
			if (w == null) return Answers.err(-7001, "招聘信息不存在");
			StubServer.db.all("work").remove(w);
			StubServer.db.all("favorite").removeAll(StubServer.db.where("favorite", "refId", w.get("id")));
			return Answers.ok();
		});
		StubServer.on("/works/addfavorites", r -> {
			JSONObject w = StubServer.db.byId("work", r.longParam("refId"));
			if (w == null) return Answers.err(-7001, "招聘信息不存在");
			if (StubServer.db.first("favorite", "userId", r.uid(), "refId", w.get("id")) == null)
				StubServer.db.insert("favorite", Answers.json("userId", r.uid(), "refId", w.get("id"), "time", Answers.now()));
			return Answers.ok();
		});
		StubServer.on("/works/deletefavorites", r -> {
			for (String id : r.param("refId").split(","))
				StubServer.db.all("favorite").removeAll(StubServer.db.where("favorite", "userId", r.uid(), "refId", id.trim()));
			return Answers.ok();
		});
		StubServer.on("/works/favorites", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject f : StubServer.db.where("favorite", "userId", r.uid())) {
				JSONObject w = StubServer.db.byId("work", f.getLongValue("refId"));
				out.add(0, Answers.json("id", w.get("id"), "time", w.get("createTime"), "label", w.get("label"), "title", w.get("title"),
						"address", w.get("areaName"), "status", w.get("status"), "wages", w.get("wages")));
			}
			return Answers.ok("content", Answers.json("totalCount", out.size(), "works", ProjectApi.page(out, r)));
		});
	}

	/** The service topics 10 社保, 11 车票, 12 劳务险 (the life tab opens their screens), listed first. */
	static void topics(List<JSONObject> tags) {
		String[] titles = {"社保", "火车票机票", "劳务险"};
		for (int i = 0; i < titles.length; i++) tags.add(i, Answers.json("id", 10 + i, "title", titles[i], "icon", "", "iconBk", ""));
	}

	/** An order to top up a phone (/order2/create with the number in consumeString) pays the carrier. */
	static void consume(JSONObject order, JSONObject consume) {
		if (consume.containsKey("mobile")) {
			order.put("targets", Arrays.asList(Answers.json("targetId", 0, "amount", order.get("amount"))));
			order.put("phone", Answers.json("id", order.get("id"), "type", consume.getIntValue("mobileType"), "phone", consume.get("mobile"),
					"amount", consume.get("amount"), "price", order.get("amount")));
		}
	}

	/** A paid top-up shows in the payer's cash log as a phone top-up (way 7). */
	static void paid(JSONObject order, JSONObject log) {
		if (order.containsKey("phone")) {
			log.put("way", 7);
			log.put("phone", order.get("phone"));
		}
	}

	private static String carrier(String mobile) {
		for (String[] c : CARRIERS) if (mobile.matches("1\\d{10}") && c[1].contains(mobile.substring(0, 3))) return c[0];
		return null;
	}

	private static String[] find(String[][] table, String id) {
		for (String[] row : table) if (row[0].equals(id)) return row;
		return null;
	}

	/** The trades under a parent, each with its "childs" (the app reads three levels). */
	private static List<JSONObject> trades(String parent) {
		List<JSONObject> out = new ArrayList<>();
		for (String[] t : TRADES) if (t[2].equals(parent)) out.add(Answers.json("id", t[0], "name", t[1], "childs", trades(t[0])));
		return out;
	}

	/** Whether a post matches a filter id ("0" or empty = any): its own id or the one above it. */
	private static boolean in(JSONObject w, String key, String parentKey, String filter) {
		return filter.isEmpty() || "0".equals(filter) || filter.equals(w.getString(key)) || filter.equals(w.getString(parentKey));
	}
}
