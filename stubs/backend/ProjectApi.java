// Stand-in for the app's backend server: projects (teams), their members and managers, contacts.
// Roles of a member record: 0 member, 1 team leader (the creator), 2 manager; status 0 in, 1 left.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class ProjectApi {

	static void register() {
		TeamApi.register();
		StubServer.on("/project/create", r -> {
			JSONObject p = StubServer.db.insert("project", J.o("name", r.s("name"), "unitName", r.s("unitName"), "workType", r.s("workType"),
					"label", r.s("label"), "createrId", r.uid(), "createTime", J.now(), "status", 0, "hasCompany", 0, "companyName", ""));
			join(p, r.user, r.i("userRole"), "", 0);
			if (r.has("label")) r.user.put("label", r.s("label"));
			JSONArray users = r.has("users") ? JSON.parseArray(r.s("users")) : new JSONArray();
			for (int i = 0; i < users.size(); i++) {
				JSONObject u = users.getJSONObject(i);
				join(p, AccountApi.userFor(u.getString("mobile"), u.getString("realname")), 0, "", u.getIntValue("weekremind"));
			}
			return J.ok("content", J.o("id", p.get("id")));
		});
		StubServer.on("/project/list", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject m : StubServer.db.where("member", "userId", r.uid())) {
				JSONObject p = StubServer.db.byId("project", m.getLongValue("projectId"));
				boolean ended = p.getIntValue("status") != 0 || m.getIntValue("status") != 0;
				if (ended == (r.i("status") == 1)) out.add(projectJson(p, m));
			}
			return J.ok("content", J.o("projects", page(out, r)));
		});
		StubServer.on("/project/list/v2", r -> J.ok("content", homeList(r)));
		StubServer.on("/project/list/v2/new", r -> J.ok("content", homeList(r)));
		StubServer.on("/project/open/info", r -> {
			JSONObject m = mine(r, r.l("projectId"));
			return m == null ? noProject() : J.ok("content", homeJson(m, r.user));
		});
		StubServer.on("/project/indexhome", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject m : StubServer.db.where("member", "userId", r.uid(), "status", 0)) {
				JSONObject p = StubServer.db.byId("project", m.getLongValue("projectId"));
				if (p.getIntValue("status") == 0) out.add(projectJson(p, m));
			}
			return J.ok("content", J.o("projects", out));
		});
		StubServer.on("/project/set/index/show", r -> {
			JSONObject m = mine(r, r.l("projectId"));
			if (m == null) return noProject();
			m.put("indexShow", r.i("indexShow"));
			return J.ok();
		});
		StubServer.on("/project/indexset", r -> {
			if (mine(r, r.l("pid")) == null) return noProject();
			r.user.put("indexProject", r.l("pid"));
			return J.ok();
		});
		StubServer.on("/project/class/info", r -> {
			JSONObject m = mine(r, r.l("projectId"));
			if (m == null) return noProject();
			JSONObject p = StubServer.db.byId("project", r.l("projectId"));
			JSONObject c = J.o("projectId", p.get("id"), "name", p.get("name"), "unitName", p.get("unitName"), "workType", p.get("workType"),
					"createTime", p.get("createTime"), "createrId", p.get("createrId"), "groupId", p.get("createrId"), "userRole", m.get("role"),
					"hasCompany", p.get("hasCompany"), "companyName", p.get("companyName"), "builder", p.getBooleanValue("builder"),
					"contractCount", String.valueOf(StubServer.db.where("member", "projectId", p.get("id"), "autograph", true).size()),
					"trainCount", String.valueOf(StubServer.db.where("train", "projectId", p.get("id")).size()));
			c.put("members", members(p.getLongValue("id"), false, true));
			c.put("managers", members(p.getLongValue("id"), true, false));
			return J.ok("content", c);
		});
		StubServer.on("/member/list", r -> {
			if (mine(r, r.l("projectId")) == null) return noProject();
			JSONObject p = StubServer.db.byId("project", r.l("projectId"));
			return J.ok("content", J.o("userId", p.get("createrId"), "members", members(r.l("projectId"), false, false),
					"managers", members(r.l("projectId"), true, false)));
		});
		StubServer.on("/project/finish", r -> lead(r, r.l("id"), p -> p.put("status", 1)));
		StubServer.on("/project/update", r -> lead(r, r.l("id"), p -> {
			if (r.has("name")) p.put("name", r.s("name"));
			if (r.has("unitName")) p.put("unitName", r.s("unitName"));
		}));
		StubServer.on("/project/worktype/set", r -> lead(r, r.l("pid"), p -> p.put("workType", r.s("workType"))));
		StubServer.on("/member/add", r -> lead(r, r.l("projectId"), p -> {
			JSONObject u = StubServer.db.byId("user", r.l("userId"));
			if (u != null) join(p, u, 0, r.s("name"), 0);
		}));
		StubServer.on("/member/addUser", r -> lead(r, r.l("projectId"), p -> join(p, AccountApi.userFor(r.s("mobile"), r.s("name")), 0, r.s("name"), r.i("weekremind"))));
		StubServer.on("/member/add/book", r -> addBook(r, 0));
		StubServer.on("/manager/add/book", r -> addBook(r, 2));
		StubServer.on("/manager/add", r -> lead(r, r.l("projectId"), p -> {
			JSONObject u = StubServer.db.byId("user", r.l("userId"));
			if (u != null) join(p, u, 2, "", 0);
		}));
		StubServer.on("/member/remove", r -> leave(r, false));
		StubServer.on("/manager/delete", r -> leave(r, true));
		StubServer.on("/member/sync", r -> setOnMember(r, "name", r.s("name")));
		StubServer.on("/member/weekremind", r -> setOnMember(r, "weekremind", r.i("weekremind")));
		StubServer.on("/owner/move", r -> lead(r, r.l("projectId"), p -> {
			JSONObject to = member(p.getLongValue("id"), r.l("userId"));
			JSONObject me = member(p.getLongValue("id"), r.uid());
			if (to != null && me != null && me.getIntValue("role") == 1) {
				to.put("role", 1);
				me.put("role", 0);
				p.put("createrId", to.get("userId"));
			}
		}));
		StubServer.on("/user/into/project", r -> {
			JSONObject p = StubServer.db.byId("project", r.l("projectId"));
			if (p == null || p.getIntValue("status") != 0) return J.err(-2001, "项目不存在或已结束");
			if (!r.user.getBooleanValue("baseInfo")) return J.err(1, "请先完善基本信息");
			if (!r.user.getBooleanValue("faceInfo")) return J.err(2, "请先录入人脸");
			join(p, r.user, r.i("foreMan") == 1 ? 1 : 0, "", 0);
			return J.ok("content", J.o("projectId", p.get("id")));
		});
		StubServer.on("/user/invite", r -> {
			StubServer.db.insert("invite", J.o("userId", r.uid(), "mobile", r.s("mobile"), "projectName", r.s("projectName"), "addTime", J.now()));
			return J.ok();
		});
		StubServer.on("/contact/list", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject c : StubServer.db.where("contact", "userId", r.uid())) {
				JSONObject u = AccountApi.userByMobile(c.getString("mobile"));
				out.add(J.o("mobile", c.get("mobile"), "contacts", u == null ? c.get("name") : u.get("realname"), "address", u == null ? "" : u.getString("avatar")));
			}
			return J.ok("contacts", out);
		});
		StubServer.on("/contact/check", r -> J.ok("type", String.valueOf(StubServer.db.first("contact", "userId", r.uid(), "mobile", r.s("mobile")) == null)));
		StubServer.on("/contact/add", r -> {
			if (StubServer.db.first("contact", "userId", r.uid(), "mobile", r.s("mobile")) == null)
				StubServer.db.insert("contact", J.o("userId", r.uid(), "mobile", r.s("mobile"), "name", r.s("name")));
			return J.ok();
		});
	}

	interface Change {
		void apply(JSONObject project);
	}

	static JSONObject noProject() {
		return J.err(-2001, "项目不存在或您不在该项目中");
	}

	/** The caller's own membership (in the team now) of project pid, or null. */
	static JSONObject mine(Req r, long pid) {
		return StubServer.db.first("member", "projectId", pid, "userId", r.uid(), "status", 0);
	}

	static JSONObject member(long pid, long uid) {
		return StubServer.db.first("member", "projectId", pid, "userId", uid);
	}

	/** Runs the change when the caller leads or manages project pid. */
	static Object lead(Req r, long pid, Change change) {
		JSONObject m = mine(r, pid);
		if (m == null) return noProject();
		if (m.getIntValue("role") == 0) return J.err(-2002, "只有班组长或负责人可以操作");
		change.apply(StubServer.db.byId("project", pid));
		return J.ok();
	}

	/** Adds the user to the project, or takes a former member back. */
	static JSONObject join(JSONObject p, JSONObject u, int role, String name, int weekremind) {
		JSONObject m = member(p.getLongValue("id"), u.getLongValue("id"));
		if (m == null) {
			m = StubServer.db.insert("member", J.o("projectId", p.get("id"), "userId", u.get("id"), "role", role, "name", name,
					"status", 0, "weekremind", weekremind, "indexShow", 1, "addTime", J.now()));
		} else {
			m.put("status", 0);
			if (role > m.getIntValue("role")) m.put("role", role);
			if (!name.isEmpty()) m.put("name", name);
		}
		return m;
	}

	/** A member as the app's MembersEntity reads it. */
	static JSONObject memberJson(JSONObject m) {
		JSONObject u = StubServer.db.byId("user", m.getLongValue("userId"));
		return J.o("id", m.get("userId"), "userId", m.get("userId"), "managerId", m.get("userId"), "projectId", String.valueOf(m.get("projectId")),
				"name", m.get("name"), "remarkname", m.get("name"), "realname", u.get("realname"), "mobile", u.get("mobile"),
				"avatar", u.getString("avatar") == null ? "" : u.get("avatar"), "status", m.get("status"), "type", m.get("role"),
				"weekremind", m.get("weekremind"));
	}

	/** Members (roles 0 and 1) or managers (role 2) of project pid, with their totals. */
	static List<JSONObject> members(long pid, boolean managers, boolean withLeft) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject m : StubServer.db.where("member", "projectId", pid)) {
			if ((m.getIntValue("role") == 2) != managers || (!withLeft && m.getIntValue("status") != 0)) continue;
			JSONObject j = memberJson(m);
			int hours = 0, days = 0, pay = 0;
			for (JSONObject h : StubServer.db.where("manhour", "projectId", pid, "userId", m.get("userId"))) {
				hours += h.getIntValue("manhour");
				days++;
			}
			for (JSONObject b : StubServer.db.where("bill", "projectId", pid, "userId", m.get("userId"))) pay += b.getIntValue("bill");
			j.put("totalManhour", hours);
			j.put("totalManhourDays", days);
			j.put("totalPay", pay);
			out.add(j);
		}
		return out;
	}

	static JSONObject projectJson(JSONObject p, JSONObject m) {
		JSONObject owner = StubServer.db.byId("user", p.getLongValue("createrId"));
		List<JSONObject> ms = members(p.getLongValue("id"), false, false);
		return J.o("id", p.get("id"), "userId", p.get("createrId"), "name", p.get("name"), "unitName", p.get("unitName"),
				"createTime", p.get("createTime"), "roleStatus", m.get("role"), "memberCount", ms.size(), "members", ms,
				"workType", p.get("workType"), "status", p.get("status"), "nowMemberStatus", m.get("status"),
				"ownerName", owner == null ? "" : owner.get("realname"), "indexShow", m.get("indexShow"), "indexState", m.get("indexShow"),
				"lastActionDate", p.get("createTime"));
	}

	/** A project card of the home page, as HomeProjectEntity reads it. */
	static JSONObject homeJson(JSONObject m, JSONObject user) {
		long pid = m.getLongValue("projectId");
		JSONObject p = StubServer.db.byId("project", pid);
		String today = J.fmt("yyyy-MM-dd", System.currentTimeMillis());
		String yesterday = J.fmt("yyyy-MM-dd", System.currentTimeMillis() - 86400000L);
		List<Object> people = new ArrayList<>();
		int mySigns = 0;
		for (JSONObject s : StubServer.db.where("signin", "projectId", pid, "signDate", today)) {
			if (!people.contains(s.get("userId"))) people.add(s.get("userId"));
			if (s.getLongValue("userId") == user.getLongValue("id")) mySigns++;
		}
		String lastMonth = J.fmt("yyyy-MM", System.currentTimeMillis() - 31L * 86400000L);
		int hours = 0;
		for (JSONObject h : StubServer.db.where("manhour", "projectId", pid, "userId", user.get("id")))
			if (h.getString("date").startsWith(lastMonth)) hours += h.getIntValue("manhour");
		List<String> messages = new ArrayList<>();
		for (JSONObject msg : StubServer.db.where("message", "userId", user.get("id"), "projectId", pid, "delivered", false))
			messages.add(msg.getString("content"));
		return J.o("projectId", pid, "name", p.get("name"), "unitName", p.get("unitName"), "userRole", m.get("role"),
				"createrId", p.get("createrId"), "workType", p.get("workType"), "signinNum", mySigns, "signinPeopleNum", people.size(),
				"hasWork", !StubServer.db.where("manhour", "projectId", pid, "date", yesterday).isEmpty(), "manHour", hours,
				"message", messages, "isUnder", 0, "isRNS", 0);
	}

	private static List<JSONObject> homeList(Req r) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject m : StubServer.db.where("member", "userId", r.uid(), "status", 0)) {
			JSONObject p = StubServer.db.byId("project", m.getLongValue("projectId"));
			if (p.getIntValue("status") != 0 || m.getIntValue("indexShow") == 2) continue;
			if (p.getLongValue("id") == r.user.getLongValue("indexProject")) out.add(0, homeJson(m, r.user));
			else out.add(homeJson(m, r.user));
		}
		return out;
	}

	/** One page (pageNo/pageSize or page/limit, from 1) of the list; all of it without a size. */
	static <T> List<T> page(List<T> all, Req r) {
		int size = r.has("pageSize") ? r.i("pageSize") : r.has("limit") ? r.i("limit") : all.size();
		int from = Math.max(0, (Math.max(r.has("pageNo") ? r.i("pageNo") : r.i("page"), 1) - 1) * size);
		return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private static Object addBook(Req r, int role) {
		String[] mobiles = r.s("mobiles").split("_"), names = r.s("names").split("_"), minds = r.s("minds").split("_");
		return lead(r, r.l("projectId"), p -> {
			for (int i = 0; i < mobiles.length; i++) {
				if (mobiles[i].isEmpty()) continue;
				String name = i < names.length ? names[i] : "";
				join(p, AccountApi.userFor(mobiles[i], name), role, name, i < minds.length && "1".equals(minds[i]) ? 1 : 0);
			}
		});
	}

	/** Removes a member (or a manager's role); a member may also remove himself. */
	private static Object leave(Req r, boolean manager) {
		long pid = r.l("projectId");
		JSONObject m = member(pid, r.l("userId"));
		if (m == null) return noProject();
		if (r.l("userId") != r.uid()) {
			Object denied = lead(r, pid, p -> {
			});
			if (((JSONObject) denied).getIntValue("code") != 0) return denied;
		}
		if (manager && m.getIntValue("role") == 2) m.put("status", 1);
		else if (!manager) m.put("status", 1);
		return J.ok();
	}

	private static Object setOnMember(Req r, String key, Object value) {
		JSONObject m = member(r.l("projectId"), r.l("userId"));
		if (m == null || mine(r, r.l("projectId")) == null) return noProject();
		m.put(key, value);
		return J.ok();
	}
}
