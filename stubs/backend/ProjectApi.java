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
			JSONObject p = StubServer.db.insert("project", Answers.json("name", r.param("name"), "unitName", r.param("unitName"), "workType", r.param("workType"),
					"label", r.param("label"), "createrId", r.uid(), "createTime", Answers.now(), "status", 0, "hasCompany", 0, "companyName", ""));
			join(p, r.user, r.intParam("userRole"), "", 0);
			if (r.has("label")) r.user.put("label", r.param("label"));
			JSONArray users = r.has("users") ? JSON.parseArray(r.param("users")) : new JSONArray();
			for (int i = 0; i < users.size(); i++) {
				JSONObject u = users.getJSONObject(i);
				join(p, AccountApi.userFor(u.getString("mobile"), u.getString("realname")), 0, "", u.getIntValue("weekremind"));
			}
			return Answers.ok("content", Answers.json("id", p.get("id")));
		});
		StubServer.on("/project/list", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject m : StubServer.db.where("member", "userId", r.uid())) {
				JSONObject p = StubServer.db.byId("project", m.getLongValue("projectId"));
				boolean ended = p.getIntValue("status") != 0 || m.getIntValue("status") != 0;
				if (ended == (r.intParam("status") == 1)) out.add(projectJson(p, m));
			}
			return Answers.ok("content", Answers.json("projects", page(out, r)));
		});
		StubServer.on("/project/list/v2", r -> Answers.ok("content", homeList(r)));
		StubServer.on("/project/list/v2/new", r -> Answers.ok("content", homeList(r)));
		StubServer.on("/project/open/info", r -> {
			JSONObject m = mine(r, r.longParam("projectId"));
			return m == null ? noProject() : Answers.ok("content", homeJson(m, r.user));
		});
		StubServer.on("/project/indexhome", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject m : StubServer.db.where("member", "userId", r.uid(), "status", 0)) {
				JSONObject p = StubServer.db.byId("project", m.getLongValue("projectId"));
				if (p.getIntValue("status") == 0) out.add(projectJson(p, m));
			}
			return Answers.ok("content", Answers.json("projects", out));
		});
		StubServer.on("/project/set/index/show", r -> {
			JSONObject m = mine(r, r.longParam("projectId"));
			if (m == null) return noProject();
			m.put("indexShow", r.intParam("indexShow"));
			return Answers.ok();
		});
		StubServer.on("/project/indexset", r -> {
			if (mine(r, r.longParam("pid")) == null) return noProject();
			r.user.put("indexProject", r.longParam("pid"));
			return Answers.ok();
		});
		StubServer.on("/project/class/info", r -> {
			JSONObject m = mine(r, r.longParam("projectId"));
			if (m == null) return noProject();
			JSONObject p = StubServer.db.byId("project", r.longParam("projectId"));
			JSONObject c = Answers.json("projectId", p.get("id"), "name", p.get("name"), "unitName", p.get("unitName"), "workType", p.get("workType"),
					"createTime", p.get("createTime"), "createrId", p.get("createrId"), "groupId", p.get("createrId"), "userRole", m.get("role"),
					"hasCompany", p.get("hasCompany"), "companyName", p.get("companyName"), "builder", p.getBooleanValue("builder"),
					"contractCount", String.valueOf(StubServer.db.where("member", "projectId", p.get("id"), "autograph", true).size()),
					"trainCount", String.valueOf(StubServer.db.where("train", "projectId", p.get("id")).size()));
			c.put("members", members(p.getLongValue("id"), false, true));
			c.put("managers", members(p.getLongValue("id"), true, false));
			return Answers.ok("content", c);
		});
		StubServer.on("/member/list", r -> {
			if (mine(r, r.longParam("projectId")) == null) return noProject();
			JSONObject p = StubServer.db.byId("project", r.longParam("projectId"));
			return Answers.ok("content", Answers.json("userId", p.get("createrId"), "members", members(r.longParam("projectId"), false, false),
					"managers", members(r.longParam("projectId"), true, false)));
		});
		StubServer.on("/project/finish", r -> lead(r, r.longParam("id"), p -> p.put("status", 1)));
		StubServer.on("/project/update", r -> lead(r, r.longParam("id"), p -> {
			if (r.has("name")) p.put("name", r.param("name"));
			if (r.has("unitName")) p.put("unitName", r.param("unitName"));
		}));
		StubServer.on("/project/worktype/set", r -> lead(r, r.longParam("pid"), p -> p.put("workType", r.param("workType"))));
		StubServer.on("/member/add", r -> lead(r, r.longParam("projectId"), p -> {
			JSONObject u = StubServer.db.byId("user", r.longParam("userId"));
			if (u != null) join(p, u, 0, r.param("name"), 0);
		}));
		StubServer.on("/member/addUser", r -> lead(r, r.longParam("projectId"), p -> join(p, AccountApi.userFor(r.param("mobile"), r.param("name")), 0, r.param("name"), r.intParam("weekremind"))));
		StubServer.on("/member/add/book", r -> addBook(r, 0));
		StubServer.on("/manager/add/book", r -> addBook(r, 2));
		StubServer.on("/manager/add", r -> lead(r, r.longParam("projectId"), p -> {
			JSONObject u = StubServer.db.byId("user", r.longParam("userId"));
			if (u != null) join(p, u, 2, "", 0);
		}));
		StubServer.on("/member/remove", r -> leave(r, false));
		StubServer.on("/manager/delete", r -> leave(r, true));
		StubServer.on("/member/sync", r -> setOnMember(r, "name", r.param("name")));
		StubServer.on("/member/weekremind", r -> setOnMember(r, "weekremind", r.intParam("weekremind")));
		StubServer.on("/owner/move", r -> lead(r, r.longParam("projectId"), p -> {
			JSONObject to = member(p.getLongValue("id"), r.longParam("userId"));
			JSONObject me = member(p.getLongValue("id"), r.uid());
			if (to != null && me != null && me.getIntValue("role") == 1) {
				to.put("role", 1);
				me.put("role", 0);
				p.put("createrId", to.get("userId"));
			}
		}));
		StubServer.on("/user/into/project", r -> {
			JSONObject p = StubServer.db.byId("project", r.longParam("projectId"));
			if (p == null || p.getIntValue("status") != 0) return Answers.err(-2001, "项目不存在或已结束");
			if (!r.user.getBooleanValue("baseInfo")) return Answers.err(1, "请先完善基本信息");
			if (!r.user.getBooleanValue("faceInfo")) return Answers.err(2, "请先录入人脸");
			join(p, r.user, r.intParam("foreMan") == 1 ? 1 : 0, "", 0);
			return Answers.ok("content", Answers.json("projectId", p.get("id")));
		});
		StubServer.on("/user/invite", r -> {
			StubServer.db.insert("invite", Answers.json("userId", r.uid(), "mobile", r.param("mobile"), "projectName", r.param("projectName"), "addTime", Answers.now()));
			return Answers.ok();
		});
		StubServer.on("/contact/list", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject c : StubServer.db.where("contact", "userId", r.uid())) {
				JSONObject u = AccountApi.userByMobile(c.getString("mobile"));
				out.add(Answers.json("mobile", c.get("mobile"), "contacts", u == null ? c.get("name") : u.get("realname"), "address", u == null ? "" : u.getString("avatar")));
			}
			return Answers.ok("contacts", out);
		});
		StubServer.on("/contact/check", r -> Answers.ok("type", String.valueOf(StubServer.db.first("contact", "userId", r.uid(), "mobile", r.param("mobile")) == null)));
		StubServer.on("/contact/add", r -> {
			if (StubServer.db.first("contact", "userId", r.uid(), "mobile", r.param("mobile")) == null)
				StubServer.db.insert("contact", Answers.json("userId", r.uid(), "mobile", r.param("mobile"), "name", r.param("name")));
			return Answers.ok();
		});
	}

	interface Change {
		void apply(JSONObject project);
	}

	static JSONObject noProject() {
		return Answers.err(-2001, "项目不存在或您不在该项目中");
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
		if (m.getIntValue("role") == 0) return Answers.err(-2002, "只有班组长或负责人可以操作");
		change.apply(StubServer.db.byId("project", pid));
		return Answers.ok();
	}

	/** Adds the user to the project, or takes a former member back. */
	static JSONObject join(JSONObject p, JSONObject u, int role, String name, int weekremind) {
		JSONObject m = member(p.getLongValue("id"), u.getLongValue("id"));
		if (m == null) {
			m = StubServer.db.insert("member", Answers.json("projectId", p.get("id"), "userId", u.get("id"), "role", role, "name", name,
					"status", 0, "weekremind", weekremind, "indexShow", 1, "addTime", Answers.now()));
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
		return Answers.json("id", m.get("userId"), "userId", m.get("userId"), "managerId", m.get("userId"), "projectId", String.valueOf(m.get("projectId")),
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
		return Answers.json("id", p.get("id"), "userId", p.get("createrId"), "name", p.get("name"), "unitName", p.get("unitName"),
				"createTime", p.get("createTime"), "roleStatus", m.get("role"), "memberCount", ms.size(), "members", ms,
				"workType", p.get("workType"), "status", p.get("status"), "nowMemberStatus", m.get("status"),
				"ownerName", owner == null ? "" : owner.get("realname"), "indexShow", m.get("indexShow"), "indexState", m.get("indexShow"),
				"lastActionDate", p.get("createTime"));
	}

	/** A project card of the home page, as HomeProjectEntity reads it. */
	static JSONObject homeJson(JSONObject m, JSONObject user) {
		long pid = m.getLongValue("projectId");
		JSONObject p = StubServer.db.byId("project", pid);
		String today = Answers.fmt("yyyy-MM-dd", System.currentTimeMillis());
		String yesterday = Answers.fmt("yyyy-MM-dd", System.currentTimeMillis() - 86400000L);
		List<Object> people = new ArrayList<>();
		int mySigns = 0;
		for (JSONObject s : StubServer.db.where("signin", "projectId", pid, "signDate", today)) {
			if (!people.contains(s.get("userId"))) people.add(s.get("userId"));
			if (s.getLongValue("userId") == user.getLongValue("id")) mySigns++;
		}
		String lastMonth = Answers.fmt("yyyy-MM", System.currentTimeMillis() - 31L * 86400000L);
		int hours = 0;
		for (JSONObject h : StubServer.db.where("manhour", "projectId", pid, "userId", user.get("id")))
			if (h.getString("date").startsWith(lastMonth)) hours += h.getIntValue("manhour");
		List<String> messages = new ArrayList<>();
		for (JSONObject msg : StubServer.db.where("message", "userId", user.get("id"), "projectId", pid, "delivered", false))
			messages.add(msg.getString("content"));
		return Answers.json("projectId", pid, "name", p.get("name"), "unitName", p.get("unitName"), "userRole", m.get("role"),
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
		int size = r.has("pageSize") ? r.intParam("pageSize") : r.has("limit") ? r.intParam("limit") : all.size();
		int from = Math.max(0, (Math.max(r.has("pageNo") ? r.intParam("pageNo") : r.intParam("page"), 1) - 1) * size);
		return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private static Object addBook(Req r, int role) {
		String[] mobiles = r.param("mobiles").split("_"), names = r.param("names").split("_"), minds = r.param("minds").split("_");
		return lead(r, r.longParam("projectId"), p -> {
			for (int i = 0; i < mobiles.length; i++) {
				if (mobiles[i].isEmpty()) continue;
				String name = i < names.length ? names[i] : "";
				join(p, AccountApi.userFor(mobiles[i], name), role, name, i < minds.length && "1".equals(minds[i]) ? 1 : 0);
			}
		});
	}

	/** Removes a member (or a manager's role); a member may also remove himself. */
	private static Object leave(Req r, boolean manager) {
		long pid = r.longParam("projectId");
		JSONObject m = member(pid, r.longParam("userId"));
		if (m == null) return noProject();
		if (r.longParam("userId") != r.uid()) {
			Object denied = lead(r, pid, p -> {
			});
			if (((JSONObject) denied).getIntValue("code") != 0) return denied;
		}
		if (manager && m.getIntValue("role") == 2) m.put("status", 1);
		else if (!manager) m.put("status", 1);
		return Answers.ok();
	}

	private static Object setOnMember(Req r, String key, Object value) {
		JSONObject m = member(r.longParam("projectId"), r.longParam("userId"));
		if (m == null || mine(r, r.longParam("projectId")) == null) return noProject();
		m.put(key, value);
		return Answers.ok();
	}
}
