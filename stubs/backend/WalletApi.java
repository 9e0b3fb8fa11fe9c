// Stand-in for the app's backend server: the wallet (balance in cents, bank cards, withdrawals,
// orders and transfers, the cash log). Only balance payments complete here: bank and UnionPay
// payments stay unpaid, as no bank answers; a test plays the bank with StubServer.credit.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WalletApi {
	/** The banks cards can be added for: name and the card number prefix (BIN) that names it. */
	private static final String[][] BANKS = {{"中国工商银行", "622202"}, {"中国建设银行", "621700"}, {"中国农业银行", "622848"}, {"招商银行", "621483"}};

	/** Gives the user an unopened red packet of cents, as a red-packet campaign would (for tests). */
	public static void redPacket(String mobile, int cents) {
		synchronized (StubServer.class) {
			StubServer.db.insert("red", Answers.json("userId", AccountApi.userFor(mobile, "").get("id"), "amount", cents, "open", false));
		}
	}

	static void register() {
		StubServer.on("/activity/red", r -> {
			JSONObject red = StubServer.db.first("red", "userId", r.uid(), "open", false);
			if (red != null && "true".equals(r.param("isOpen"))) {
				red.put("open", true);
				r.user.put("balance", r.user.getIntValue("balance") + red.getIntValue("amount"));
			}
			return Answers.ok("content", Answers.json("hasRed", red != null, "redNum", red == null ? 0 : red.get("amount")));
		});
		StubServer.open("/banklists", r -> Answers.ok("banks", banks()));
		StubServer.on("/user/balance", r -> Answers.ok("content", Answers.json("balance", r.user.getIntValue("balance"),
				"bankCardNums", StubServer.db.where("card", "userId", r.uid()).size())));
		StubServer.on("/user/check", r -> {
			JSONObject u = AccountApi.userByMobile(r.param("mobile"));
			return u == null ? Answers.ok() : Answers.ok("user", AccountApi.user(u));
		});
		StubServer.on("/user/bank/checkcard", r -> {
			JSONObject bank = bankOf(r.param("card"));
			return bank == null ? Answers.err(-4001, "暂不支持该银行卡") : Answers.ok("content", Answers.json("id", bank.get("id"), "name", bank.get("name"), "avatar", ""));
		});
		StubServer.on("/user/bank/list", r -> Answers.ok("content", cards(r)));
		StubServer.on("/user/bank/add", r -> {
			if (!AccountApi.checkCode(r.param("mobile"), "bank", r.param("code"))) return Answers.err(-3002, "验证码错误");
			JSONObject bank = bankOf(r.param("card"));
			if (bank == null || bank.getIntValue("id") != r.intParam("bankId")) return Answers.err(-4001, "卡号与银行不符");
			return Answers.ok("content", cardJson(addCard(r)));
		});
		StubServer.on("/user/authentication", r -> {
			if (!AccountApi.checkCode(r.param("mobile"), "authname", r.param("code"))) return Answers.err(-3002, "验证码错误");
			if (bankOf(r.param("card")) == null) return Answers.err(-4001, "暂不支持该银行卡");
			r.user.put("authname", r.param("realname"));
			r.user.put("idcard", r.param("idcard"));
			r.user.put("baseInfo", true);
			addCard(r).put("auth", true);
			return Answers.ok("authname", r.param("realname"), "idcard", r.param("idcard"));
		});
		StubServer.on("/user/bank/delete", r -> {
			JSONObject c = StubServer.db.first("card", "id", r.longParam("id"), "userId", r.uid());
			if (c == null) return Answers.err(-4002, "银行卡不存在");
			if (!r.param("password").equals(r.user.getString("payPassword"))) return Answers.err(-3001, "支付密码错误");
			StubServer.db.all("card").remove(c);
			return Answers.ok();
		});
		StubServer.on("/user/apply/withdraw", r -> {
			// With no card id (0) the withdrawal goes to the card the real-name certification bound.
			JSONObject c = r.longParam("bindId") == 0 ? StubServer.db.first("card", "userId", r.uid(), "auth", true)
					: StubServer.db.first("card", "id", r.longParam("bindId"), "userId", r.uid());
			if (c == null) return Answers.err(-4002, "银行卡不存在");
			if (!r.param("password").equals(r.user.getString("payPassword"))) return Answers.err(-3001, "支付密码错误");
			if (r.intParam("amount") <= 0 || r.intParam("amount") > r.user.getIntValue("balance")) return Answers.err(-4003, "余额不足");
			r.user.put("balance", r.user.getIntValue("balance") - r.intParam("amount"));
			JSONObject bank = StubServer.db.byId("bank", c.getLongValue("bankId"));
			log(r.uid(), 4, r.intParam("amount"), "提现", "", null).fluentPut("status", 1).put("withdraw", Answers.json("bankName", bank.get("name"), "card", cardJson(c).get("card"),
					"createTime", Answers.now(), "finishTime", "", "status", 1, "avatar", ""));
			return Answers.ok();
		});
		StubServer.on("/order2/create", r -> {
			List<JSONObject> targets = new ArrayList<>();
			JSONObject consume = r.has("consumeString") ? JSON.parseObject(r.param("consumeString")) : new JSONObject();
			String[] amounts = r.param("amounts").split("[,_]");
			int total = 0;
			if (consume.containsKey("targetIds")) {
				String[] ids = consume.getString("targetIds").split("[,_]");
				for (int i = 0; i < ids.length; i++) {
					int a = (int) Double.parseDouble(amounts[Math.min(i, amounts.length - 1)]);
					targets.add(Answers.json("targetId", ids[i], "amount", a));
					total += a;
				}
			} else {
				total = (int) Double.parseDouble(amounts[0]);
			}
			JSONObject o = order(r.uid(), r.uid(), total, r.param("remark"), targets, consume.getString("projectIds"));
			ServicesApi.consume(o, consume);
			o.put("payType", r.intParam("payType"));
			int pt = r.intParam("payType");
			return Answers.ok("content", Answers.json("orderId", o.get("orderId"), "tn", pt == 4 ? "tn" + o.get("orderId") : "",
					"bankUrl", pt == 1 || pt == 2 ? StubServer.baseUrl() + "/bank/pay?orderId=" + o.get("orderId") : ""));
		});
		StubServer.on("/order2/pay", r -> {
			Object paid = pay(r, r.intParam("payType"));
			if (!(paid instanceof JSONObject) || ((JSONObject) paid).containsKey("code")) return paid;
			return Answers.ok("content", paid);
		});
		StubServer.on("/transfer/pay", r -> {
			Object paid = pay(r, r.intParam("payWay"));
			if (!(paid instanceof JSONObject) || ((JSONObject) paid).containsKey("code")) return paid;
			JSONObject ok = Answers.ok();
			ok.putAll((JSONObject) paid);
			return ok;
		});
		StubServer.open("/bank/pay", r -> {
			JSONObject o = StubServer.db.first("order", "orderId", r.param("orderId"));
			if (o == null) return Answers.notFound(r, "orderId", "订单");
			return Answers.page(r, "银行支付", "订单号 " + o.get("orderId"), "金额 ¥" + o.getIntValue("amount") / 100.0);
		});
		StubServer.on("/order2/unQuery", r -> {
			JSONObject o = StubServer.db.first("order", "orderId", r.param("orderId"));
			if (o == null) return Answers.err(-4004, "订单不存在");
			return Answers.ok("content", Answers.json("status", o.getIntValue("status") == 2 ? 2 : 1));
		});
		StubServer.on("/transfer/order", r -> {
			String[] ids = r.param("targetIds").split("[,_]"), amounts = r.param("amounts").split("[,_]");
			List<JSONObject> targets = new ArrayList<>();
			for (int i = 0; i < ids.length; i++) {
				if (!ids[i].isEmpty()) targets.add(Answers.json("targetId", ids[i], "amount", (int) Double.parseDouble(amounts[Math.min(i, amounts.length - 1)])));
			}
			long payer = r.has("userId") ? r.longParam("userId") : r.uid();
			JSONObject o = order(payer, r.uid(), r.intParam("amount"), r.param("remark"), targets, r.param("projectIds"));
			if (payer != r.uid()) {
				log(payer, 6, r.intParam("amount"), r.param("remark"), r.user.getString("realname"), o).put("status", 1);
				log(r.uid(), 5, r.intParam("amount"), r.param("remark"), StubServer.db.byId("user", payer).getString("realname"), o).put("status", 1);
			}
			return Answers.ok("bankUrl", "", "order", Answers.json("id", o.get("id"), "orderId", o.get("orderId"), "userId", payer, "amount", o.get("amount"),
					"beginTime", o.get("beginTime"), "remark", o.get("remark"), "status", o.get("status")));
		});
		StubServer.on("/transfer/orderCheck", r -> {
			JSONObject o = StubServer.db.first("order", "orderId", r.param("orderId"));
			if (o == null || o.getLongValue("userId") != r.uid()) return Answers.err(-4004, "订单不存在");
			if (o.getIntValue("status") != 1) return Answers.err(-4005, "订单已处理");
			return Answers.ok("bankUrl", "");
		});
		StubServer.on("/transfer/applyUsers", r -> {
			Map<Object, JSONObject> users = new LinkedHashMap<>();
			for (JSONObject o : StubServer.db.all("order")) {
				if (o.getLongValue("creatorId") == r.uid() && o.getLongValue("userId") != r.uid()) {
					JSONObject u = StubServer.db.byId("user", o.getLongValue("userId"));
					users.put(u.get("id"), Answers.json("id", u.get("id"), "userId", u.get("id"), "realname", u.get("realname"), "mobile", u.get("mobile"),
							"avatar", u.getString("avatar") == null ? "" : u.get("avatar")));
				}
			}
			return Answers.ok("users", new ArrayList<>(users.values()));
		});
		StubServer.on("/user/wallet", r -> {
			List<JSONObject> logs = new ArrayList<>();
			for (JSONObject l : StubServer.db.where("cashlog", "userId", r.uid())) logs.add(0, l);
			JSONObject months = new JSONObject(true);
			for (JSONObject l : ProjectApi.page(logs, r)) {
				String m = l.getString("time").substring(0, 7);
				if (!months.containsKey(m)) months.put(m, new ArrayList<JSONObject>());
				((List<JSONObject>) months.get(m)).add(l);
			}
			return Answers.ok("content", Answers.json("pageNo", r.intParam("pageNo"), "pageSize", r.intParam("pageSize"), "totalCount", logs.size(),
					"balance", r.user.getIntValue("balance"), "months", months));
		});
		StubServer.on("/cashlog/detail", r -> {
			JSONObject l = StubServer.db.first("cashlog", "id", r.longParam("id"), "userId", r.uid());
			if (l == null) return Answers.err(-4004, "记录不存在");
			JSONObject c = Answers.json("detail", l);
			if (l.containsKey("withdraw")) c.put("withdraw", l.getJSONObject("withdraw").clone());
			if (l.getIntValue("way") == 3) c.put("deposit", Answers.json("id", l.get("id"), "userId", l.get("userId"), "amount", l.get("amount"),
					"status", l.get("status"), "type", 0, "bankType", l.get("payWay"), "orderId", l.get("orderId"), "createTime", l.get("time"), "retTime", l.get("time")));
			JSONObject o = StubServer.db.first("order", "orderId", l.getString("orderId"));
			if (o != null) c.put("order", orderJson(o));
			return Answers.ok("content", c);
		});
	}

	private static List<JSONObject> banks() {
		if (StubServer.db.all("bank").isEmpty()) {
			for (String[] b : BANKS) StubServer.db.insert("bank", Answers.json("name", b[0], "bankIden", b[1], "avatar", ""));
		}
		return StubServer.db.all("bank");
	}

	private static JSONObject bankOf(String card) {
		for (JSONObject b : banks()) if (card.startsWith(b.getString("bankIden"))) return b;
		return null;
	}

	private static JSONObject addCard(Req r) {
		JSONObject c = StubServer.db.first("card", "userId", r.uid(), "card", r.param("card"));
		if (c == null) c = StubServer.db.insert("card", Answers.json("userId", r.uid(), "bankId", bankOf(r.param("card")).get("id"), "card", r.param("card"),
				"mobile", r.param("mobile"), "type", 0));
		return c;
	}

	private static JSONObject cardJson(JSONObject c) {
		JSONObject bank = StubServer.db.byId("bank", c.getLongValue("bankId"));
		String card = c.getString("card");
		return Answers.json("id", c.get("id"), "type", c.get("type"), "card", card.substring(card.length() - 4), "bankName", bank.get("name"), "avatar", bank.get("avatar"));
	}

	private static List<JSONObject> cards(Req r) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject c : StubServer.db.where("card", "userId", r.uid())) out.add(cardJson(c));
		return out;
	}

	/** A new unpaid order (status 1) that payer pays to the targets, or to his own balance when there are none. */
	private static JSONObject order(long payer, long creator, int amount, String remark, List<JSONObject> targets, String projectIds) {
		JSONObject o = StubServer.db.insert("order", Answers.json("userId", payer, "creatorId", creator, "amount", amount, "remark", remark,
				"targets", targets, "projectIds", projectIds == null ? "" : projectIds, "status", 1, "beginTime", Answers.now()));
		o.put("orderId", Answers.fmt("yyyyMMddHHmmss", System.currentTimeMillis()) + o.get("id"));
		return o;
	}

	private static JSONObject orderJson(JSONObject o) {
		List<JSONObject> items = new ArrayList<>();
		for (Object t : o.getJSONArray("targets")) {
			JSONObject target = (JSONObject) JSON.toJSON(t);
			JSONObject u = StubServer.db.byId("user", target.getLongValue("targetId"));
			items.add(Answers.json("amount", target.get("amount"), "targetId", target.get("targetId"), "targetRealname", u == null ? "" : u.get("realname"),
					"mobile", u == null ? "" : u.get("mobile"), "avatar", u == null || u.getString("avatar") == null ? "" : u.get("avatar")));
		}
		return Answers.json("id", o.get("id"), "orderId", o.get("orderId"), "userId", o.get("userId"), "amount", o.get("amount"), "remark", o.get("remark"),
				"status", o.get("status"), "payWay", o.getIntValue("payWay"), "endTime", o.getString("endTime") == null ? "" : o.get("endTime"),
				"time", o.get("beginTime"), "sameAmount", items.size() > 1 && items.stream().map(i -> i.get("amount")).distinct().count() == 1,
				"items", items);
	}

	/** Adds a cash-log line (way as the wallet list reads it) for the user. */
	private static JSONObject log(long userId, int way, int amount, String remark, String realname, JSONObject order) {
		JSONObject l = StubServer.db.insert("cashlog", Answers.json("userId", userId, "way", way, "amount", amount, "time", Answers.now(), "status", 2,
				"remark", remark, "realname", realname, "avatar", "", "orderId", order == null ? "" : order.get("orderId"), "type", 0,
				"payWay", order == null ? 0 : order.getIntValue("payWay")));
		if (order != null) l.put("items", orderJson(order).get("items"));
		return l;
	}

	/** The bank completed a top-up of cents: the user's open top-up order of that amount (or a new one) is paid, and its line is in the bills. */
	static void deposited(JSONObject user, int cents) {
		JSONObject o = StubServer.db.first("order", "userId", user.get("id"), "amount", cents, "status", 1, "targets", "[]");
		if (o == null) o = order(user.getLongValue("id"), user.getLongValue("id"), cents, "", new ArrayList<>(), null);
		o.fluentPut("status", 2).fluentPut("payWay", o.getIntValue("payType")).put("endTime", Answers.now());
		log(user.getLongValue("id"), 3, cents, o.getString("remark"), user.getString("realname"), o);
	}

	/** Pays an order from the caller's balance; other pay ways stay unpaid until the bank reports. */
	private static Object pay(Req r, int payWay) {
		JSONObject o = StubServer.db.first("order", "orderId", r.param("orderId"));
		if (o == null || o.getLongValue("userId") != r.uid()) return Answers.err(-4004, "订单不存在");
		if (o.getIntValue("status") == 2) return orderJson(o);
		if (payWay != 0) return Answers.err(-4006, "订单未支付");
		if (o.getJSONArray("targets").isEmpty()) return Answers.err(-4007, "充值不能用余额支付");
		if (!r.param("password").equals(r.user.getString("payPassword"))) return Answers.err(-3001, "支付密码错误");
		int amount = o.getIntValue("amount");
		if (amount > r.user.getIntValue("balance")) return Answers.err(-4003, "余额不足");
		r.user.put("balance", r.user.getIntValue("balance") - amount);
		o.put("status", 2);
		o.put("payWay", 0);
		o.put("endTime", Answers.now());
		String[] projects = o.getString("projectIds").split("[,_]");
		int i = 0;
		for (Object t : o.getJSONArray("targets")) {
			JSONObject target = (JSONObject) JSON.toJSON(t);
			JSONObject u = StubServer.db.byId("user", target.getLongValue("targetId"));
			int a = target.getIntValue("amount");
			if (u != null) {
				u.put("balance", u.getIntValue("balance") + a);
				log(u.getLongValue("id"), 1, a, o.getString("remark"), r.user.getString("realname"), o);
			}
			String pid = projects[Math.min(i++, projects.length - 1)];
			if (!pid.isEmpty()) BillApi.add(Long.parseLong(pid), target.getLongValue("targetId"), -a, Answers.fmt("yyyyMMdd", System.currentTimeMillis()), o.getString("remark"), 1, r.uid());
		}
		for (JSONObject l : StubServer.db.where("cashlog", "orderId", o.get("orderId"))) if (l.getIntValue("way") == 5 || l.getIntValue("way") == 6) l.put("status", 2);
		if (StubServer.db.where("cashlog", "userId", r.uid(), "orderId", o.get("orderId")).isEmpty()) ServicesApi.paid(o, log(r.uid(), 2, amount, o.getString("remark"), r.user.getString("realname"), o));
		return orderJson(o);
	}
}
