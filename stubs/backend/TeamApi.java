// Stand-in for the app's backend server: a team's company (looked up in the company directory,
// then linked for review) and, for builder projects, the members' contracts and the trainings.
// The directory and the trainings come from the builders' own platform, not from the app; tests
// put them in through company() and training().
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TeamApi {

	static void register() {
		StubServer.on("/project/companyList", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject c : StubServer.db.all("company"))
				if (c.getString("cname").contains(r.param("name"))) out.add(c);
			return Answers.ok("content", out);
		});
		StubServer.on("/project/setCompany", r -> {
			JSONObject c = StubServer.db.byId("company", r.longParam("sid"));
			if (c == null) return Answers.err(-2003, "公司不存在");
			JSONObject answer = (JSONObject) ProjectApi.lead(r, r.longParam("pid"), p -> {
				p.put("hasCompany", 1);
				p.put("companyName", c.get("cname"));
			});
			if (answer.getIntValue("code") == 0) answer.put("content", 1);
			return answer;
		});
		StubServer.on("/builder/contract", r -> builder(r, null));
		StubServer.on("/builder/train/person", r -> builder(r, StubServer.db.byId("train", r.longParam("trainId"))));
		StubServer.on("/builder/train", r -> {
			if (ProjectApi.mine(r, r.longParam("projectId")) == null) return ProjectApi.noProject();
			List<JSONObject> out = new ArrayList<>();
			int all = ProjectApi.members(r.longParam("projectId"), false, false).size();
			for (JSONObject t : StubServer.db.where("train", "projectId", r.longParam("projectId"))) {
				int done = t.getJSONArray("done").size();
				out.add(Answers.json("trainId", t.get("id"), "trainName", t.get("name"), "createTime", t.get("createTime"),
						"doneNumber", done, "notDoneNumber", all - done));
			}
			return Answers.ok("content", out);
		});
		StubServer.on("/builder/train/single", r -> {
			if (ProjectApi.mine(r, r.longParam("projectId")) == null) return ProjectApi.noProject();
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject t : StubServer.db.where("train", "projectId", r.longParam("projectId")))
				out.add(Answers.json("name", t.get("name"), "createTime", t.get("createTime"), "state", t.getJSONArray("done").contains(r.uid())));
			return Answers.ok("content", out);
		});
	}

	/** The members of a builder project with their contract signed, or with the training done. */
	private static Object builder(Req r, JSONObject train) {
		if (ProjectApi.mine(r, r.longParam("projectId")) == null) return ProjectApi.noProject();
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject m : StubServer.db.where("member", "projectId", r.longParam("projectId"), "status", 0)) {
			if (m.getIntValue("role") == 2) continue;
			JSONObject u = StubServer.db.byId("user", m.getLongValue("userId"));
			out.add(Answers.json("name", u.get("realname"), "avatar", u.getString("avatar") == null ? "" : u.get("avatar"),
					"sign", m.getBooleanValue("autograph"), "state", train != null && train.getJSONArray("done").contains(u.getIntValue("id"))));
		}
		return Answers.ok("content", out);
	}

	/** For tests: a company enters the directory. */
	public static void company(String name) {
		synchronized (StubServer.class) {
			StubServer.db.insert("company", Answers.json("cname", name));
		}
	}

	/** For tests: the builder's platform publishes a training for project pid, done by the given users. */
	public static void training(long pid, String name, Integer... doneBy) {
		synchronized (StubServer.class) {
			StubServer.db.byId("project", pid).put("builder", true);
			StubServer.db.insert("train", Answers.json("projectId", pid, "name", name, "createTime", System.currentTimeMillis(),
					"done", new JSONArray(new ArrayList<Object>(java.util.Arrays.asList(doneBy)))));
		}
	}
}
