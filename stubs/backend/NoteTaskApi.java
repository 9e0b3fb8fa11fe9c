// Stand-in for the app's backend server: a project's notes (记事) and tasks (任务), each shared
// with chosen members, who get a message about it.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

class NoteTaskApi {

	static void register() {
		for (String kind : new String[]{"note", "task"}) {
			String base = kind.equals("note") ? "/note" : "/project/task";
			String tag = kind.equals("note") ? "PRO_NOTE" : "PRO_TASK";
			StubServer.on(base + "/add", r -> {
				if (ProjectApi.mine(r, r.longParam("projectId")) == null) return ProjectApi.noProject();
				JSONObject n = StubServer.db.insert(kind, Answers.json("projectId", r.longParam("projectId"), "userId", r.uid(), "content", r.param("content"),
						"time", Answers.now(), "addTime", Answers.now(), "status", 0, "userIds", ids(r.param("userIds"))));
				share(n, tag, "");
				return Answers.ok("content", Answers.json("id", n.get("id")));
			});
			StubServer.on(base + "/update", r -> {
				JSONObject n = StubServer.db.byId(kind, r.longParam("nid"));
				if (n == null || n.getLongValue("userId") != r.uid()) return Answers.err(-2003, "记录不存在或无权修改");
				n.put("content", r.param("content"));
				n.put("userIds", ids(r.param("userIds")));
				n.put("time", Answers.now());
				share(n, tag, "_EDIT");
				return Answers.ok();
			});
			StubServer.on(base + "/detail", r -> {
				JSONObject n = StubServer.db.byId(kind, r.longParam("nid"));
				if (n == null || !visible(n, r)) return Answers.err(-2003, "记录不存在");
				return Answers.ok("content", json(n, r));
			});
			StubServer.on(base + "/list", r -> {
				long pid = r.longParam("projectId");
				if (ProjectApi.mine(r, pid) == null) return ProjectApi.noProject();
				String month = AttendanceApi.month(r.param("date"));
				boolean older = r.intParam("type") != 2;
				List<JSONObject> all = new ArrayList<>();
				LinkedHashSet<String> titles = new LinkedHashSet<>();
				for (JSONObject n : StubServer.db.where(kind, "projectId", pid)) {
					if (!visible(n, r) || older == n.getString("time").substring(0, 7).compareTo(month) > 0) continue;
					if (older) all.add(0, json(n, r));
					else all.add(json(n, r));
				}
				List<JSONObject> page = ProjectApi.page(all, r);
				for (JSONObject n : page) titles.add(n.getString("time").substring(0, 4) + "年" + n.getString("time").substring(5, 7) + "月");
				return Answers.ok("content", Answers.json("list", page, "titles", new ArrayList<>(titles)));
			});
		}
		StubServer.on("/note/listmonth", r -> {
			long pid = r.longParam("projectId");
			JSONObject m = ProjectApi.mine(r, pid);
			if (m == null) return ProjectApi.noProject();
			List<JSONObject> notes = new ArrayList<>();
			int total = 0;
			for (JSONObject n : StubServer.db.where("note", "projectId", pid)) {
				if (!visible(n, r)) continue;
				total++;
				String day = n.getString("time").substring(0, 10);
				if ((r.has("startTime") && day.compareTo(r.param("startTime")) < 0) || (r.has("endTime") && day.compareTo(r.param("endTime")) > 0)) continue;
				JSONObject j = json(n, r);
				if (!n.getString("content").contains(r.param("mykey")) || !j.getJSONObject("sentUser").getString("realname").contains(r.param("name"))) continue;
				notes.add(0, j);
			}
			return Answers.ok("content", Answers.json("notes", ProjectApi.page(notes, r), "totalCount", notes.size(), "totalAllCount", total,
					"sentUser", AccountApi.user(r.user), "userStatus", m.get("role"), "projectName", StubServer.db.byId("project", pid).get("name")));
		});
	}

	private static List<Long> ids(String s) {
		List<Long> out = new ArrayList<>();
		for (String id : s.split("[,_]")) if (!id.trim().isEmpty()) out.add(Long.parseLong(id.trim()));
		return out;
	}

	/** The author, the members it is shared with, and the project's leaders and managers see it. */
	private static boolean visible(JSONObject n, Req r) {
		JSONObject m = ProjectApi.mine(r, n.getLongValue("projectId"));
		return n.getLongValue("userId") == r.uid() || n.getJSONArray("userIds").contains(r.user.getLong("id"))
				|| (m != null && m.getIntValue("role") != 0);
	}

	private static JSONObject json(JSONObject n, Req r) {
		List<JSONObject> shares = new ArrayList<>();
		for (Object id : n.getJSONArray("userIds")) {
			JSONObject m = ProjectApi.member(n.getLongValue("projectId"), ((Number) id).longValue());
			if (m != null) shares.add(ProjectApi.memberJson(m));
		}
		JSONObject author = StubServer.db.byId("user", n.getLongValue("userId"));
		return Answers.json("id", n.get("id"), "projectId", n.get("projectId"), "userId", n.get("userId"), "content", n.get("content"),
				"time", n.get("time"), "addTime", n.get("addTime"), "status", n.get("status"), "edit", n.getLongValue("userId") == r.uid(),
				"sentUser", Answers.json("id", author.get("id"), "authname", author.getString("authname") == null ? "" : author.get("authname"),
						"mobile", author.get("mobile"), "realname", author.get("realname")), "shares", shares);
	}

	private static void share(JSONObject n, String tag, String edit) {
		JSONObject author = StubServer.db.byId("user", n.getLongValue("userId"));
		for (Object id : n.getJSONArray("userIds")) {
			MessageApi.send(((Number) id).longValue(), 2, n.getLongValue("projectId"), (tag.equals("PRO_NOTE") ? "记事" : "任务") + "提醒",
					author.getString("realname") + ": " + n.getString("content"), tag + edit, Answers.json("paramNid", String.valueOf(n.get("id"))));
		}
	}
}
