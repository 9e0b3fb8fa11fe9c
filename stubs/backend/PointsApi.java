// Stand-in for the app's backend server: points (积分). The tasks a user earns points with, each done
// or not by what the user did in the moments feed; a claim adds the task's points to the user once
// (a daily task once a day) and shows in the detail by month. Also the addresses of the H5 pages (/html5),
// the help page (the tasks and how to earn them) and the invite page the invite task shares.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PointsApi {
	/** id, name, points, strategy (0 new-hand task, 1 daily task), description */
	private static final Object[][] TASKS = {
			{1, "发布第一条动态", 20, 0, "在工友圈发布一条动态"},
			{2, "每日发布动态", 5, 1, "今天在工友圈发布一条动态"},
			{3, "邀请好友", 50, 1, "邀请好友一起使用"},
			{4, "每日评论", 2, 1, "今天评论一条工友动态"}};
	/** H5 page type -> path on the web host */
	private static final String[][] PAGES = {{"H5_YGJ_HELP", "/h5/help"}, {"H5_YGJ_VISITS", "/h5/visits"}};

	static void register() {
		StubServer.on("/integral", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (Object[] t : TASKS) {
				out.add(Answers.json("id", t[0], "name", t[1], "integralString", "+" + t[2], "integralType", 1, "taskStrategy", t[3], "desc", t[4],
						"taskStaus", status(t, r), "targetNum", 1, "actualNum", Math.min(1, progress(t, r)), "userId", r.uid(),
						"url", (int) t[0] == 3 ? StubServer.baseUrl() + "/h5/invite?userId=" + r.uid() : ""));
			}
			return Answers.ok("content", out);
		});
		StubServer.on("/integral/get", r -> {
			for (Object[] t : TASKS) {
				if ((int) t[0] != r.intParam("taskId")) continue;
				int status = status(t, r);
				if (status == 1) return Answers.err(-6001, "该任务的积分已领取");
				if (status == 3) return Answers.err(-6002, "任务还未完成");
				StubServer.db.insert("integral", Answers.json("userId", r.uid(), "taskId", t[0], "integral", t[2], "remark", t[1],
						"created", System.currentTimeMillis()));
				r.user.put("integral", r.user.getIntValue("integral") + (int) t[2]);
				return Answers.ok("content", Answers.json("taskStaus", 1, "integral", t[2], "totalIntegral", r.user.getIntValue("integral")));
			}
			return Answers.err(-6003, "任务不存在");
		});
		StubServer.on("/integral/detail", r -> {
			List<JSONObject> all = new ArrayList<>();
			for (JSONObject c : StubServer.db.where("integral", "userId", r.uid())) all.add(0, c);
			Map<String, List<JSONObject>> months = new LinkedHashMap<>();
			for (JSONObject c : ProjectApi.page(all, r)) {
				String month = Answers.fmt("yyyy年MM月", c.getLongValue("created"));
				if (!months.containsKey(month)) months.put(month, new ArrayList<JSONObject>());
				months.get(month).add(Answers.json("remark", c.get("remark"), "integral", c.get("integral")));
			}
			return Answers.ok("content", Answers.json("totalCount", all.size(), "map", months));
		});
		StubServer.open("/html5", r -> {
			for (String[] p : PAGES) if (p[0].equals(r.param("type"))) return Answers.ok("url", StubServer.baseUrl() + p[1], "state", "1");
			return Answers.err(-7001, "页面不存在");
		});
		StubServer.open("/h5/help", r -> {
			List<String> lines = new ArrayList<>();
			if (r.user != null) lines.add(r.user.getString("realname") + "，您好！");
			lines.add("做任务赚积分：");
			for (Object[] t : TASKS) lines.add(t[1] + "（" + ((int) t[3] == 0 ? "新手任务" : "每日任务") + "，+" + t[2] + "积分）：" + t[4]);
			lines.add("积分在「我的积分」里领取，还有问题请在「获取帮助」里拨打客服电话。");
			return Answers.page(r, "使用帮助", lines.toArray(new String[0]));
		});
		StubServer.open("/h5/invite", r -> {
			JSONObject u = StubServer.db.byId("user", r.longParam("userId"));
			if (u == null) return Answers.notFound(r, "userId", "用户");
			// as the app's share names the user: the auth name once verified, else the real name
			String name = u.getString("authname") == null || u.getString("authname").isEmpty() ? u.getString("realname") : u.getString("authname");
			return Answers.page(r, "邀请好友", name + "邀请您一起记工记账", "邀请人手机：" + u.getString("mobile").replaceAll("(\\d{3})\\d{4}", "$1****"));
		});
	}

	/** 1 claimed, 2 done and not yet claimed, 3 not done */
	private static int status(Object[] t, Req r) {
		String today = Answers.fmt("yyyy-MM-dd", System.currentTimeMillis());
		for (JSONObject c : StubServer.db.where("integral", "userId", r.uid(), "taskId", t[0])) {
			if ((int) t[3] == 0 || Answers.fmt("yyyy-MM-dd", c.getLongValue("created")).equals(today)) return 1;
		}
		return progress(t, r) > 0 ? 2 : 3;
	}

	/** How often the user did what the task asks (today, for a daily task); invites are not tracked, the app only shares the link. */
	private static int progress(Object[] t, Req r) {
		if ((int) t[0] == 3) return 0;
		String table = (int) t[0] == 4 ? "comment" : "moment";
		String today = Answers.fmt("yyyy-MM-dd", System.currentTimeMillis());
		int n = 0;
		for (JSONObject o : StubServer.db.where(table, "userId", r.uid())) {
			if ((int) t[3] == 0 || Answers.fmt("yyyy-MM-dd", o.getLongValue("created")).equals(today)) n++;
		}
		return n;
	}
}
