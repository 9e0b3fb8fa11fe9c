// Stand-in for the app's backend server: the message centre. Messages are kept per user and
// handed out once by /message/list, with the groups they belong to (1 system, 2 project, 5 moments),
// each group kept under one id per user so the app's copy is replaced, not doubled.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MessageApi {
	private static final String[] GROUPS = {"", "系统消息", "项目消息", "", "", "工友圈"};

	static void register() {
		StubServer.on("/message/list", r -> {
			List<JSONObject> messages = new ArrayList<>();
			Map<Object, JSONObject> groups = new LinkedHashMap<>();
			for (JSONObject m : StubServer.db.where("message", "userId", r.uid(), "delivered", false)) {
				m.put("delivered", true);
				JSONObject j = new JSONObject(true);
				j.putAll(m);
				j.remove("delivered");
				messages.add(j);
				JSONObject g = groups.get(m.get("groupId"));
				JSONObject kept = StubServer.db.first("messageGroup", "userId", r.uid(), "groupId", m.get("groupId"));
				if (kept == null) kept = StubServer.db.insert("messageGroup", Answers.json("userId", r.uid(), "groupId", m.get("groupId")));
				if (g == null) groups.put(m.get("groupId"), g = Answers.json("id", kept.get("id"), "groupId", m.get("groupId"), "userId", r.uid(),
						"name", GROUPS[m.getIntValue("groupId")], "avatar", "", "count", 0, "targetEvent", ""));
				g.put("count", g.getIntValue("count") + 1);
				g.put("subTitle", m.get("title"));
				g.put("updated", m.get("created"));
			}
			return Answers.ok("content", Answers.json("messages", messages, "groups", new ArrayList<>(groups.values())));
		});
	}

	/**
	 * Leaves a message for a user; targetParams is what the message list hands to the screen it opens,
	 * with paramProjectId for a message about a project.
	 */
	static void send(long userId, int groupId, long projectId, String title, String content, String jumpTag, JSONObject targetParams) {
		if (projectId != 0) targetParams.put("paramProjectId", projectId);
		StubServer.db.insert("message", Answers.json("userId", userId, "groupId", groupId, "projectId", projectId, "title", title, "content", content,
				"created", Answers.now(), "jumpTag", jumpTag, "jumpType", 1, "state", 0, "delivered", false,
				"targetParams", targetParams.toJSONString(), "url", "", "viewImage", ""));
	}
}
