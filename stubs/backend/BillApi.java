// Stand-in for the app's backend server: a project's bills (income and expense records, in cents;
// type 0 entered by hand, type 1 a transfer), the project report and the exported report pages.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class BillApi {

	static void register() {
		StubServer.on("/bill/inputAllNew", r -> {
			String[] users = r.param("userIds").split("_"), bills = r.param("bills").split("_"), remarks = r.param("remarks").split("_", -1);
			return ProjectApi.lead(r, r.longParam("projectId"), p -> {
				for (int i = 0; i < bills.length; i++) {
					long uid = i < users.length && !users[i].isEmpty() ? Long.parseLong(users[i]) : 0;
					add(p.getLongValue("id"), uid, Integer.parseInt(bills[i]), r.param("date"), i < remarks.length ? remarks[i] : "", 0, r.uid());
					// the member is told of a bill entered for him (工资条)
					if (uid != 0 && uid != r.uid()) MessageApi.send(uid, 2, p.getLongValue("id"), "账单提醒", p.getString("name") + ": " + Integer.parseInt(bills[i]) / 100.0,
							"PRO_BILL", Answers.json("paramRole", ProjectApi.member(p.getLongValue("id"), uid).get("role")));
				}
			});
		});
		StubServer.on("/bill/updateBillNew", r -> {
			JSONObject b = StubServer.db.first("bill", "id", r.longParam("id"), "projectId", r.longParam("projectId"));
			if (b == null) return Answers.err(-2003, "记录不存在");
			if (b.getIntValue("type") == 1) return Answers.err(-2004, "转账记录不能修改");
			return ProjectApi.lead(r, r.longParam("projectId"), p -> {
				b.put("bill", r.intParam("bill"));
				if (r.has("userId")) b.put("userId", r.longParam("userId"));
				if (r.has("date")) b.put("date", AttendanceApi.day(r.param("date")));
				b.put("remark", r.param("remark"));
			});
		});
		StubServer.on("/bill/group/list/v2", r -> list(r, 0));
		StubServer.on("/bill/member/list/v2", r -> list(r, r.has("userId") ? r.longParam("userId") : r.uid()));
		StubServer.on("/project/reportId", r -> {
			if (ProjectApi.mine(r, r.longParam("projectId")) == null) return ProjectApi.noProject();
			JSONObject report = StubServer.db.insert("report", Answers.json("projectId", r.longParam("projectId"), "userId", r.uid(), "type", r.param("type"),
					"dateTime", r.param("dateTime"), "addTime", Answers.now()));
			return Answers.ok("content", Answers.json("msg", String.valueOf(report.get("id"))));
		});
		StubServer.open("/project/report", r -> {
			JSONObject rep = StubServer.db.byId("report", r.longParam("id"));
			if (rep == null) return null;
			r.raw = report(rep, r.longParam("userId"), r.param("memberName")).getBytes(Answers.UTF8);
			return "";
		});
		StubServer.on("/project/detailNew", r -> {
			long pid = r.longParam("projectId");
			JSONObject m = ProjectApi.mine(r, pid);
			if (m == null) return ProjectApi.noProject();
			JSONObject p = StubServer.db.byId("project", pid);
			long income = 0, pay = 0, transfer = 0;
			for (JSONObject b : StubServer.db.where("bill", "projectId", pid)) {
				int v = b.getIntValue("bill");
				if (b.getIntValue("type") == 1) transfer += -v;
				else if (v >= 0) income += v;
				else pay += v;
			}
			List<JSONObject> members = ProjectApi.members(pid, false, true);
			for (JSONObject j : members) {
				long book = 0, otf = 0;
				for (JSONObject b : StubServer.db.where("bill", "projectId", pid, "userId", j.get("userId"))) {
					if (b.getIntValue("type") == 1) otf += b.getIntValue("bill");
					else book += b.getIntValue("bill");
				}
				j.put("pay", otf);
				j.put("billpayAndincome", book);
				j.put("otfpayAndincome", otf);
			}
			JSONObject owner = StubServer.db.byId("user", p.getLongValue("createrId"));
			return Answers.ok("daily", false, "content", Answers.json("id", pid, "name", p.get("name"), "unitName", p.get("unitName"), "createTime", p.get("createTime"),
					"status", p.get("status"), "userId", p.get("createrId"), "realname", owner.get("realname"), "memberCount", members.size(),
					"billIncomeSum", income, "billPaySum", pay, "orderTransferSum", transfer, "proBillSum", income + pay, "members", members));
		});
	}

	/**
	 * The exported report page: the month's records of each chosen kind (type codes joined by "-":
	 * 1 notes, 2 sign-ins, 3 bills, 4 work hours), of one member when uid is not 0.
	 */
	private static String report(JSONObject rep, long uid, String memberName) {
		JSONObject p = StubServer.db.byId("project", rep.getLongValue("projectId"));
		String month = AttendanceApi.month(rep.getString("dateTime"));
		StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h1>").append(esc(p.getString("name")))
				.append(' ').append(month).append(uid != 0 ? " " + esc(memberName) : "").append("</h1>");
		for (String code : rep.getString("type").split("-")) {
			int k = "1234".indexOf(code);
			if (k < 0) continue;
			String table = new String[]{"note", "signin", "bill", "manhour"}[k];
			h.append("<h2>").append(new String[]{"记事", "签到", "账单", "工时"}[k]).append("</h2><table>");
			for (JSONObject o : StubServer.db.where(table, "projectId", p.get("id"))) {
				String day = o.getString(new String[]{"time", "signTime", "date", "date"}[k]);
				if (!day.startsWith(month) || (uid != 0 && o.getLongValue("userId") != uid)) continue;
				JSONObject u = StubServer.db.byId("user", o.getLongValue("userId"));
				String v = k == 0 ? o.getString("content") : k == 1 ? o.getString("signAddress")
						: k == 2 ? o.getIntValue("bill") / 100.0 + " " + o.getString("remark") : o.getIntValue("manhour") / 10.0 + p.getString("workType");
				h.append("<tr><td>").append(day).append("</td><td>").append(u == null ? "" : esc(u.getString("realname")))
						.append("</td><td>").append(esc(v)).append("</td></tr>");
			}
			h.append("</table>");
		}
		return h.append("</body></html>").toString();
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Stores one bill; the transfer code (WalletApi) uses it with type 1. */
	static JSONObject add(long pid, long uid, int cents, String date, String remark, int type, long by) {
		return StubServer.db.insert("bill", Answers.json("projectId", pid, "userId", uid, "bill", cents, "date", AttendanceApi.day(date),
				"remark", remark, "type", type, "creatorId", by, "addTime", Answers.now()));
	}

	/**
	 * One page of bills around the month "date" (yyyyMM): type 1 that month and older, newest first;
	 * type 2 the later months, oldest first. Titles hold each month's income and pay.
	 */
	private static Object list(Req r, long uid) {
		long pid = r.longParam("projectId");
		JSONObject m = ProjectApi.mine(r, pid);
		if (m == null) return ProjectApi.noProject();
		if (m.getIntValue("role") == 0 && uid != r.uid()) return Answers.err(-2002, "只能查看自己的账单");
		String month = AttendanceApi.month(r.param("date"));
		boolean older = r.intParam("type") != 2;
		List<JSONObject> all = new ArrayList<>();
		Map<String, JSONObject> titles = new LinkedHashMap<>();
		int bookIncome = 0, bookPay = 0, transferIncome = 0;
		for (JSONObject b : StubServer.db.where("bill", "projectId", pid)) {
			if (uid != 0 && b.getLongValue("userId") != uid) continue;
			int v = b.getIntValue("bill");
			if (b.getIntValue("type") == 1) transferIncome += -v;
			else if (v >= 0) bookIncome += v;
			else bookPay += v;
			String bm = b.getString("date").substring(0, 7);
			if (older == bm.compareTo(month) > 0) continue;
			JSONObject u = StubServer.db.byId("user", b.getLongValue("userId"));
			JSONObject j = new JSONObject(true);
			j.putAll(b);
			j.put("realname", u == null ? "" : u.get("realname"));
			all.add(j);
			String t = bm.substring(0, 4) + "年" + bm.substring(5, 7) + "月";
			JSONObject title = titles.get(t);
			if (title == null) titles.put(t, title = Answers.json("date", t, "income", 0, "pay", 0));
			title.put(v >= 0 ? "income" : "pay", title.getIntValue(v >= 0 ? "income" : "pay") + v);
		}
		all.sort((a, b) -> {
			int c = a.getString("date").compareTo(b.getString("date"));
			if (c == 0) c = Integer.compare(a.getIntValue("id"), b.getIntValue("id"));
			return older ? -c : c;
		});
		return Answers.ok("content", Answers.json("list", ProjectApi.page(all, r), "titles", new ArrayList<>(titles.values()),
				"bookBillIncome", bookIncome, "bookBillPay", bookPay, "transferIncome", transferIncome));
	}
}
