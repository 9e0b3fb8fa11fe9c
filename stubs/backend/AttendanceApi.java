// Stand-in for the app's backend server: sign-ins (clock-in), the face comparison of a face sign-in,
// and work-hour records of a project. Work hours are kept in tenths of the project's unit, as the
// app sends them.
package backend;

import com.alibaba.fastjson.JSONObject;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

class AttendanceApi {
	private static StubServer.Route dayDetail; // each member's hours on one day

	static void register() {
		StubServer.on("/project/signin/add", r -> {
			long pid = r.longParam("projectId");
			JSONObject m = ProjectApi.mine(r, pid);
			if (m == null) return ProjectApi.noProject();
			String time = r.has("signTimie") ? r.param("signTimie") : Answers.now();
			StubServer.db.insert("signin", Answers.json("projectId", pid, "userId", r.uid(), "signTime", time, "signDate", time.substring(0, 10),
					"signAddress", r.param("signAddress"), "lng", r.doubleParam("signLongitude"), "lat", r.doubleParam("signLatitude"), "remark", r.param("signDevice"),
					"photo", r.param("signHardware"), "label", r.param("label"), "type", r.intParam("type"), "face", r.intParam("face"), "addTime", Answers.now()));
			return Answers.ok();
		});
		StubServer.on("/project/signin/getByGroup", r -> {
			long pid = r.longParam("projectId");
			JSONObject m = ProjectApi.mine(r, pid);
			if (m == null) return ProjectApi.noProject();
			int role = m.getIntValue("role");
			long only = r.has("userId") ? r.longParam("userId") : role == 0 ? r.uid() : 0;
			String day = r.param("selectDate");
			List<JSONObject> signs = new ArrayList<>();
			TreeSet<String> dates = new TreeSet<>();
			for (JSONObject s : StubServer.db.where("signin", "projectId", pid)) {
				if (only != 0 && s.getLongValue("userId") != only) continue;
				dates.add(s.getString("signDate"));
				if (s.getString("signDate").equals(day)) signs.add(0, signJson(s));
			}
			int mine = StubServer.db.where("signin", "projectId", pid, "userId", r.uid(), "signDate", day).size();
			JSONObject c = Answers.json("projectName", StubServer.db.byId("project", pid).get("name"), "userStatus", role, "nowTimes", signs.size(),
					"shouldType", mine % 2 == 0 ? 1 : 2, "dateList", new ArrayList<>(dates));
			if (role != 0) {
				Map<Object, JSONObject> groups = new LinkedHashMap<>();
				for (JSONObject s : signs) {
					JSONObject g = groups.get(s.get("userId"));
					if (g == null) groups.put(s.get("userId"), Answers.json("counts", 1, "signinEntity", s));
					else g.put("counts", g.getIntValue("counts") + 1);
				}
				c.put("nowPeopleNum", groups.size());
				c.put("signinEntityByGroups", ProjectApi.page(new ArrayList<>(groups.values()), r));
			} else {
				c.put("signs", ProjectApi.page(signs, r));
			}
			return Answers.ok("content", c);
		});
		StubServer.on("/project/signin/getByUserId", r -> {
			if (ProjectApi.mine(r, r.longParam("projectId")) == null) return ProjectApi.noProject();
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject s : StubServer.db.where("signin", "projectId", r.longParam("projectId"), "userId", r.longParam("userId"), "signDate", r.param("selectDate")))
				list.add(signJson(s));
			return Answers.ok("content", Answers.json("list", list));
		});
		StubServer.on("/project/signin/getSigninCount", r -> {
			if (ProjectApi.mine(r, r.longParam("projectId")) == null) return ProjectApi.noProject();
			List<JSONObject> in = new ArrayList<>(), out = new ArrayList<>();
			for (JSONObject m : StubServer.db.where("member", "projectId", r.longParam("projectId"))) {
				JSONObject u = StubServer.db.byId("user", m.getLongValue("userId"));
				JSONObject c = Answers.json("userId", m.get("userId"), "realname", u.get("realname"), "avatar", u.get("avatar"),
						"count", StubServer.db.where("signin", "projectId", r.longParam("projectId"), "userId", m.get("userId")).size());
				(m.getIntValue("status") == 0 ? in : out).add(c);
			}
			return Answers.ok("content", Answers.json("memberInList", in, "memberOutList", out));
		});
		StubServer.on("/project/signin/get", r -> {
			long pid = r.longParam("projectId");
			JSONObject m = ProjectApi.mine(r, pid);
			if (m == null) return ProjectApi.noProject();
			String from = r.param("startTime"), to = r.param("endTime");
			List<JSONObject> codes = new ArrayList<>();
			TreeSet<String> days = new TreeSet<>();
			TreeSet<Object> people = new TreeSet<>();
			for (JSONObject s : StubServer.db.where("signin", "projectId", pid)) {
				JSONObject j = signJson(s);
				String d = s.getString("signDate");
				if ((!from.isEmpty() && d.compareTo(from) < 0) || (!to.isEmpty() && d.compareTo(to.substring(0, Math.min(10, to.length()))) > 0)) continue;
				if (m.getIntValue("role") == 0 && s.getLongValue("userId") != r.uid()) continue;
				if (!j.getString("name").contains(r.param("name")) || !(j.getString("signAddress") + j.getString("remark")).contains(r.param("mykey"))) continue;
				codes.add(0, j);
				days.add(d);
				people.add(s.getString("userId"));
			}
			return Answers.ok("content", Answers.json("codes", ProjectApi.page(codes, r), "count", codes.size(), "times", codes.size(), "nowTimes", codes.size(),
					"dayNum", days.size(), "nowPeopleNum", people.size(), "userStatus", m.get("role"),
					"projectName", StubServer.db.byId("project", pid).get("name")));
		});

		StubServer.on("/manhour/inputAll", r -> {
			String[] users = r.param("userIds").split("_"), hours = r.param("manhours").split("_");
			return ProjectApi.lead(r, r.longParam("projectId"), p -> {
				for (int i = 0; i < users.length && i < hours.length; i++) record(p.getLongValue("id"), Long.parseLong(users[i]), r.param("date"), hours[i]);
			});
		});
		StubServer.on("/manhour/input", r -> ProjectApi.lead(r, r.longParam("projectId"), p -> record(p.getLongValue("id"), r.longParam("userId"), r.param("date"), r.param("manhour"))));
		StubServer.on("/manhour/daily", r -> r.param("date").length() < 8 ? month(r, 0) : dayDetail.call(r)); // a day: the older form InfoAPIHourDaily reads
		StubServer.on("/manhour/detail", r -> month(r, r.has("userId") ? r.longParam("userId") : r.uid()));
		StubServer.on("/manhour/dayDetail", dayDetail = r -> {
			long pid = r.longParam("projectId");
			if (ProjectApi.mine(r, pid) == null) return ProjectApi.noProject();
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject j : ProjectApi.members(pid, false, false)) {
				JSONObject h = StubServer.db.first("manhour", "projectId", pid, "userId", j.get("userId"), "date", day(r.param("date")));
				j.put("manhour", h == null ? 0 : h.get("manhour"));
				out.add(j);
			}
			return Answers.ok("content", out, "manhours", out);
		});
	}

	/** yyyyMMdd (or yyyy-MM-dd) as yyyy-MM-dd. */
	static String day(String d) {
		d = d.replace("-", "");
		return d.length() < 8 ? d : d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8);
	}

	/** yyyyMM (or yyyy-MM...) as yyyy-MM. */
	static String month(String d) {
		d = d.replace("-", "");
		return d.length() < 6 ? d : d.substring(0, 4) + "-" + d.substring(4, 6);
	}

	private static void record(long pid, long uid, String date, String manhour) {
		JSONObject h = StubServer.db.first("manhour", "projectId", pid, "userId", uid, "date", day(date));
		if (h == null) h = StubServer.db.insert("manhour", Answers.json("projectId", pid, "userId", uid, "date", day(date)));
		h.put("manhour", (int) Double.parseDouble(manhour));
		h.put("addTime", Answers.now());
	}

	/** Month totals of one user (uid) or of the whole project (uid 0). */
	private static Object month(Req r, long uid) {
		long pid = r.longParam("projectId");
		if (ProjectApi.mine(r, pid) == null) return ProjectApi.noProject();
		String month = month(r.param("date"));
		int proWork = 0, monthWork = 0;
		TreeSet<String> proDays = new TreeSet<>();
		Map<String, Integer> perDay = new TreeMap<>();
		for (JSONObject h : StubServer.db.where("manhour", "projectId", pid)) {
			if ((uid != 0 && h.getLongValue("userId") != uid) || h.getIntValue("manhour") == 0) continue;
			String d = h.getString("date");
			proWork += h.getIntValue("manhour");
			proDays.add(d);
			if (!d.startsWith(month)) continue;
			monthWork += h.getIntValue("manhour");
			perDay.put(d, (perDay.containsKey(d) ? perDay.get(d) : 0) + h.getIntValue("manhour"));
		}
		List<JSONObject> hours = new ArrayList<>(), dailys = new ArrayList<>();
		for (Map.Entry<String, Integer> e : perDay.entrySet()) {
			hours.add(Answers.json("date", e.getKey(), "manhour", e.getValue()));
			dailys.add(Answers.json("date", e.getKey()));
		}
		return Answers.ok("content", Answers.json("proDayNum", proDays.size(), "proWorkTime", proWork, "mothWorkTime", monthWork, "mothDayNum", perDay.size(),
				"dateEffective", "", "dateEnd", "", "dailys", dailys, "manhours", hours));
	}

	/** A sign-in as SignHistoryEntity reads it. */
	private static JSONObject signJson(JSONObject s) {
		JSONObject m = ProjectApi.member(s.getLongValue("projectId"), s.getLongValue("userId"));
		JSONObject u = StubServer.db.byId("user", s.getLongValue("userId"));
		String name = m != null && !m.getString("name").isEmpty() ? m.getString("name") : u.getString("realname");
		JSONObject j = new JSONObject(true);
		j.putAll(s);
		j.put("name", name == null ? "" : name);
		j.put("avatar", u.get("avatar"));
		return j;
	}

	/**
	 * Whether two pictures show the same face: their 8x8 grids of grey levels differ by less than 16
	 * on average, with the sent picture turned by 0, 90, 180 or 270 degrees (the app turns the
	 * enrolled one upright, but sends the camera's own for comparison).
	 */
	static boolean sameFace(byte[] enrolled, byte[] sent) {
		int[][] a = grid(enrolled), b = grid(sent);
		for (int turn = 0; a != null && b != null && turn < 4; turn++) {
			int diff = 0;
			int[][] t = new int[8][8];
			for (int i = 0; i < 8; i++) {
				for (int j = 0; j < 8; j++) {
					diff += Math.abs(a[i][j] - b[i][j]);
					t[j][7 - i] = b[i][j];
				}
			}
			if (diff < 16 * 64) return true;
			b = t;
		}
		return false;
	}

	/** The grey levels at the centres of an 8x8 grid over the picture, or null if it is none. */
	private static int[][] grid(byte[] picture) {
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(picture));
			if (img == null) return null;
			int[][] g = new int[8][8];
			for (int i = 0; i < 8; i++) {
				for (int j = 0; j < 8; j++) {
					int rgb = img.getRGB((2 * j + 1) * img.getWidth() / 16, (2 * i + 1) * img.getHeight() / 16);
					g[i][j] = ((rgb >> 16 & 255) + (rgb >> 8 & 255) + (rgb & 255)) / 3;
				}
			}
			return g;
		} catch (IOException e) {
			return null;
		}
	}
}
