// Stand-in for the app's backend server: accounts (SMS codes, login, register, passwords, profile,
// identity and face verification, app version, uploaded files).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.Random;

class AccountApi {
	/** The path UserInfoAPILogin sends to. */
	static final String LOGIN = "/login";
	private static final Random RANDOM = new Random();

	static void register() {
		StubServer.open("/sendCode", AccountApi::sendCode);
		StubServer.open(LOGIN, AccountApi::login);
		StubServer.open("/register", AccountApi::register);
		StubServer.open("/reset/passwd", AccountApi::resetPassword);
		StubServer.open("/version", r -> Answers.ok("version", StubServer.db.all("version").isEmpty()
				? Answers.json("version", 1, "url", "", "createTime", Answers.now(), "content", "")
				: StubServer.db.all("version").get(StubServer.db.all("version").size() - 1)));
		StubServer.open("/files/*", r -> {
			JSONObject f = StubServer.db.byId("file", Long.parseLong(r.path.substring(7)));
			if (f == null) return null;
			r.raw = f.getBytes("data");
			return "";
		});
		StubServer.on("/user", r -> Answers.ok("user", user(r.user)));
		StubServer.on("/logout", r -> {
			StubServer.db.sessions.put(r.sid, 0);
			return Answers.ok();
		});
		StubServer.on("/update/passwd", r -> {
			if (r.user.containsKey("password") && !r.param("oldPassword").equals(r.user.getString("password")))
				return Answers.err(-3001, "原密码错误");
			r.user.put("password", r.param("password"));
			return Answers.ok("user", user(r.user));
		});
		StubServer.on("/update/payPasswd", r -> {
			if (r.user.containsKey("payPassword") && !r.param("oldPassword").equals(r.user.getString("payPassword")))
				return Answers.err(-3001, "原支付密码错误");
			r.user.put("payPassword", r.param("password"));
			return Answers.ok("user", user(r.user));
		});
		StubServer.on("/reset/payPasswd", r -> {
			if (!r.param("password").equals(r.user.getString("password")))
				return Answers.err(-3001, "登录密码错误");
			if (!r.param("idcard").equals(r.user.getString("idcard")) || !r.param("realname").equals(r.user.getString("authname")))
				return Answers.err(-3004, "身份信息不符");
			r.user.put("payPassword", r.param("password2"));
			return Answers.ok("user", user(r.user));
		});
		StubServer.on("/update/avatar", r -> {
			r.user.put("avatar", saveFile(r, "pic"));
			return Answers.ok("user", user(r.user));
		});
		StubServer.on("/update/userinfo", r -> {
			r.user.put("realname", r.param("realname"));
			r.user.put("password", r.param("password"));
			return Answers.ok("user", user(r.user));
		});
		StubServer.on("/update/realname", r -> {
			r.user.put("realname", r.param("realname"));
			return Answers.ok("user", user(r.user));
		});
		StubServer.on("/check/oldMobile", r -> checkCode(r.param("mobile"), "old", r.param("code")) ? Answers.ok() : Answers.err(-3002, "验证码错误"));
		StubServer.on("/update/mobile", r -> changeMobile(r, true));
		StubServer.on("/update/mobile2", r -> changeMobile(r, false));
		StubServer.on("/user/auth/info", r -> Answers.ok("content", Answers.json("baseInfo", r.user.getBooleanValue("baseInfo"), "faceInfo", r.user.getBooleanValue("faceInfo"))));
		StubServer.on("/user/auth/base_info", r -> baseInfo(r));
		StubServer.on("/user/auth/base_info_change", r -> {
			if (!checkCode(r.user.getString("mobile"), "change_info", r.param("code"))) return Answers.err(-3002, "验证码错误");
			return baseInfo(r);
		});
		StubServer.on("/update/authname", r -> baseInfo(r));
		StubServer.on("/ali/token", r -> {
			JSONObject v = StubServer.db.insert("faceVerify", Answers.json("userId", r.uid(), "type", r.param("type"), "done", false));
			v.put("bizId", "biz" + v.get("id"));
			return Answers.ok("content", Answers.json("bizId", v.get("bizId"), "token", "token" + v.get("id")));
		});
		StubServer.on("/ali/face", r -> {
			JSONObject v = StubServer.db.first("faceVerify", "bizId", r.param("bizId"), "userId", r.uid());
			if (v == null) return Answers.err(-3010, "认证记录不存在");
			r.user.put("faceInfo", true);
			return Answers.ok();
		});
		StubServer.on("/face/attribute2", r -> Answers.ok("content", isImage(decode(r.body)) ? 1 : 0));
		StubServer.on("/save/face", r -> enrol(r));
		StubServer.on("/update/face", r -> enrol(r));
		StubServer.on("/face/verify", r -> {
			JSONObject face = StubServer.db.first("face", "userId", r.uid());
			int type = face == null ? 1 : AttendanceApi.sameFace(face.getBytes("data"), decode(r.body)) ? 0 : 2;
			return Answers.ok("content", Answers.json("type", type));
		});
		StubServer.on("/v1/face/upload", r -> r.files.containsKey("file") ? Answers.ok("content", Answers.json("image", saveFile(r, "file"))) : Answers.err(-3006, "请上传身份证照片"));
		StubServer.on("/has/face", r -> Answers.ok("content", r.user.getBooleanValue("faceInfo")));
		StubServer.on("/user/remove", r -> {
			if (!checkCode(r.user.getString("mobile"), "remove_user", r.param("code"))) return Answers.err(-3002, "验证码错误");
			StubServer.db.all("user").remove(r.user);
			StubServer.db.sessions.put(r.sid, 0);
			return Answers.ok();
		});
	}

	/** The user as UserInfo(JSONObject) reads it. */
	static JSONObject user(JSONObject u) {
		JSONObject o = Answers.json("id", u.get("id"), "mobile", u.get("mobile"), "realname", u.get("realname"),
				"registerTime", u.get("registerTime"), "status", 0, "avatar", u.getString("avatar") == null ? "" : u.get("avatar"),
				"hasPayPassword", u.containsKey("payPassword"), "hasPassword", u.containsKey("password") ? "true" : "false",
				"integral", u.getIntValue("integral"), "authname", u.getString("authname") == null ? "" : u.get("authname"),
				"idcard", u.getString("idcard") == null ? "" : u.get("idcard"), "label", u.getString("label") == null ? "" : u.get("label"),
				"baseInfo", u.getBooleanValue("baseInfo"), "faceInfo", u.getBooleanValue("faceInfo"));
		o.put("income", u.getIntValue("income"));
		o.put("consume", u.getIntValue("consume"));
		return o;
	}

	static JSONObject userByMobile(String mobile) {
		return StubServer.db.first("user", "mobile", mobile);
	}

	/** Finds the user with this mobile, or registers a new one. */
	static JSONObject userFor(String mobile, String realname) {
		JSONObject u = userByMobile(mobile);
		if (u == null) {
			u = StubServer.db.insert("user", Answers.json("mobile", mobile, "realname", realname, "registerTime", Answers.now(), "balance", 0));
		}
		return u;
	}

	/** True when code is the one last sent to mobile for this type. */
	static boolean checkCode(String mobile, String type, String code) {
		return code != null && !code.isEmpty() && code.equals(StubServer.db.codes.get(mobile + "|" + type));
	}

	static String saveFile(Req r, String field) {
		byte[] data = r.files.get(field);
		if (data == null) return "";
		JSONObject f = StubServer.db.insert("file", Answers.json("name", r.param(field), "data", data, "userId", r.uid()));
		return StubServer.baseUrl() + "/files/" + f.get("id");
	}

	/** Enrols the uploaded face ("pic") as the one later sign-ins are compared with. */
	private static Object enrol(Req r) {
		byte[] pic = r.files.get("pic");
		if (pic == null || !isImage(pic)) return Answers.err(-3007, "未检测到人脸");
		JSONObject face = StubServer.db.first("face", "userId", r.uid());
		if (face == null) face = StubServer.db.insert("face", Answers.json("userId", r.uid()));
		face.put("data", pic);
		r.user.put("faceInfo", true);
		return Answers.ok();
	}

	private static byte[] decode(byte[] base64) {
		try {
			return Base64.getMimeDecoder().decode(base64);
		} catch (IllegalArgumentException e) {
			return new byte[0];
		}
	}

	/** A JPEG or PNG picture. */
	private static boolean isImage(byte[] b) {
		return b.length > 3 && ((b[0] == (byte) 0xFF && b[1] == (byte) 0xD8) || (b[0] == (byte) 0x89 && b[1] == 'P' && b[2] == 'N'));
	}

	private static Object sendCode(Req r) {
		String mobile = r.param("mobile");
		if (!mobile.matches("1\\d{10}")) return Answers.err(-3000, "手机号格式不正确");
		String type = r.param("type");
		if ("reg".equals(type) && userByMobile(mobile) != null) return Answers.err(-3003, "该手机号已注册");
		if (("reset".equals(type) || "old".equals(type)) && userByMobile(mobile) == null) return Answers.err(-3003, "该手机号未注册");
		// 注销账号、变更身份信息的对话框收 5 位验证码（LogoutActivity、BaseInfoActivity）
		String code = String.valueOf(100000 + RANDOM.nextInt(900000)).substring("remove_user".equals(type) || "change_info".equals(type) ? 1 : 0);
		StubServer.db.codes.put(mobile + "|" + type, code);
		StubServer.db.lastCode.put(mobile, code);
		return Answers.ok("type", type);
	}

	private static Object login(Req r) {
		String mobile = r.has("mobile") ? r.param("mobile") : r.param("username");
		JSONObject u;
		if (r.intParam("type") == 10) {
			String code = r.has("code") ? r.param("code") : r.param("password");
			if (!checkCode(mobile, "codelogin", code)) return Answers.err(-3002, "验证码错误");
			// a number seen for the first time is registered, named after its last four digits
			u = userFor(mobile, "工友" + mobile.substring(Math.max(0, mobile.length() - 4)));
		} else {
			u = userByMobile(mobile);
			if (u == null || !r.param("password").equals(u.getString("password"))) return Answers.err(-3001, "账号或密码错误");
		}
		StubServer.db.sessions.put(r.sid, u.getIntValue("id"));
		return Answers.ok("user", user(u));
	}

	private static Object register(Req r) {
		String mobile = r.param("username");
		if (userByMobile(mobile) != null) return Answers.err(-3003, "该手机号已注册");
		if (!checkCode(mobile, "reg", r.param("code"))) return Answers.err(-3002, "验证码错误");
		JSONObject u = userFor(mobile, r.param("realname"));
		u.put("password", r.param("password"));
		StubServer.db.sessions.put(r.sid, u.getIntValue("id"));
		return Answers.ok("user", user(u));
	}

	private static Object resetPassword(Req r) {
		JSONObject u = userByMobile(r.param("username"));
		if (u == null) return Answers.err(-3003, "该手机号未注册");
		if (!checkCode(r.param("username"), "reset", r.param("code"))) return Answers.err(-3002, "验证码错误");
		u.put("password", r.param("password"));
		StubServer.db.sessions.put(r.sid, u.getIntValue("id"));
		return Answers.ok("user", user(u));
	}

	private static Object changeMobile(Req r, boolean withOldCode) {
		if (withOldCode && !checkCode(r.param("oldMobile"), "old", r.param("oldCode"))) return Answers.err(-3002, "原手机验证码错误");
		if (!r.param("password").equals(r.user.getString("password"))) return Answers.err(-3001, "密码错误");
		if (userByMobile(r.param("mobile")) != null) return Answers.err(-3003, "该手机号已注册");
		if (!checkCode(r.param("mobile"), withOldCode ? "new" : "new2", r.param("code"))) return Answers.err(-3002, "验证码错误");
		r.user.put("mobile", r.param("mobile"));
		return Answers.ok();
	}

	/** Stores name and id card; the answer holds the user at the top level and as "user". */
	private static Object baseInfo(Req r) {
		if (!r.param("idcard").matches("\\d{17}[\\dXx]")) return Answers.err(-3005, "身份证号格式不正确");
		String name = r.has("realname") ? r.param("realname") : r.param("authname");
		r.user.put("idcard", r.param("idcard"));
		r.user.put("authname", name);
		r.user.put("realname", name);
		r.user.put("baseInfo", true);
		JSONObject o = Answers.ok("user", user(r.user));
		o.putAll(user(r.user));
		return o;
	}
}
