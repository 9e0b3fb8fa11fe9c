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
		StubServer.open("/version", r -> J.ok("version", StubServer.db.all("version").isEmpty()
				? J.o("version", 1, "url", "", "createTime", J.now(), "content", "")
				: StubServer.db.all("version").get(StubServer.db.all("version").size() - 1)));
		StubServer.open("/files/*", r -> {
			JSONObject f = StubServer.db.byId("file", Long.parseLong(r.path.substring(7)));
			if (f == null) return null;
			r.raw = f.getBytes("data");
			return "";
		});
		StubServer.on("/user", r -> J.ok("user", user(r.user)));
		StubServer.on("/logout", r -> {
			StubServer.db.sessions.put(r.sid, 0);
			return J.ok();
		});
		StubServer.on("/update/passwd", r -> {
			if (r.user.containsKey("password") && !r.s("oldPassword").equals(r.user.getString("password")))
				return J.err(-3001, "原密码错误");
			r.user.put("password", r.s("password"));
			return J.ok("user", user(r.user));
		});
		StubServer.on("/update/payPasswd", r -> {
			if (r.user.containsKey("payPassword") && !r.s("oldPassword").equals(r.user.getString("payPassword")))
				return J.err(-3001, "原支付密码错误");
			r.user.put("payPassword", r.s("password"));
			return J.ok("user", user(r.user));
		});
		StubServer.on("/reset/payPasswd", r -> {
			if (!r.s("password").equals(r.user.getString("password")))
				return J.err(-3001, "登录密码错误");
			if (!r.s("idcard").equals(r.user.getString("idcard")) || !r.s("realname").equals(r.user.getString("authname")))
				return J.err(-3004, "身份信息不符");
			r.user.put("payPassword", r.s("password2"));
			return J.ok("user", user(r.user));
		});
		StubServer.on("/update/avatar", r -> {
			r.user.put("avatar", saveFile(r, "pic"));
			return J.ok("user", user(r.user));
		});
		StubServer.on("/update/userinfo", r -> {
			r.user.put("realname", r.s("realname"));
			r.user.put("password", r.s("password"));
			return J.ok("user", user(r.user));
		});
		StubServer.on("/update/realname", r -> {
			r.user.put("realname", r.s("realname"));
			return J.ok("user", user(r.user));
		});
		StubServer.on("/check/oldMobile", r -> checkCode(r.s("mobile"), "old", r.s("code")) ? J.ok() : J.err(-3002, "验证码错误"));
		StubServer.on("/update/mobile", r -> changeMobile(r, true));
		StubServer.on("/update/mobile2", r -> changeMobile(r, false));
		StubServer.on("/user/auth/info", r -> J.ok("content", J.o("baseInfo", r.user.getBooleanValue("baseInfo"), "faceInfo", r.user.getBooleanValue("faceInfo"))));
		StubServer.on("/user/auth/base_info", r -> baseInfo(r));
		StubServer.on("/user/auth/base_info_change", r -> {
			if (!checkCode(r.user.getString("mobile"), "change_info", r.s("code"))) return J.err(-3002, "验证码错误");
			return baseInfo(r);
		});
		StubServer.on("/update/authname", r -> baseInfo(r));
		StubServer.on("/ali/token", r -> {
			JSONObject v = StubServer.db.insert("faceVerify", J.o("userId", r.uid(), "type", r.s("type"), "done", false));
			v.put("bizId", "biz" + v.get("id"));
			return J.ok("content", J.o("bizId", v.get("bizId"), "token", "token" + v.get("id")));
		});
		StubServer.on("/ali/face", r -> {
			JSONObject v = StubServer.db.first("faceVerify", "bizId", r.s("bizId"), "userId", r.uid());
			if (v == null) return J.err(-3010, "认证记录不存在");
			r.user.put("faceInfo", true);
			return J.ok();
		});
		StubServer.on("/face/attribute2", r -> J.ok("content", isImage(decode(r.body)) ? 1 : 0));
		StubServer.on("/save/face", r -> enrol(r));
		StubServer.on("/update/face", r -> enrol(r));
		StubServer.on("/face/verify", r -> {
			JSONObject face = StubServer.db.first("face", "userId", r.uid());
			int type = face == null ? 1 : AttendanceApi.sameFace(face.getBytes("data"), decode(r.body)) ? 0 : 2;
			return J.ok("content", J.o("type", type));
		});
		StubServer.on("/v1/face/upload", r -> r.files.containsKey("file") ? J.ok("content", J.o("image", saveFile(r, "file"))) : J.err(-3006, "请上传身份证照片"));
		StubServer.on("/has/face", r -> J.ok("content", r.user.getBooleanValue("faceInfo")));
		StubServer.on("/user/remove", r -> {
			if (!checkCode(r.user.getString("mobile"), "remove_user", r.s("code"))) return J.err(-3002, "验证码错误");
			StubServer.db.all("user").remove(r.user);
			StubServer.db.sessions.put(r.sid, 0);
			return J.ok();
		});
	}

	/** The user as UserInfo(JSONObject) reads it. */
	static JSONObject user(JSONObject u) {
		JSONObject o = J.o("id", u.get("id"), "mobile", u.get("mobile"), "realname", u.get("realname"),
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
			u = StubServer.db.insert("user", J.o("mobile", mobile, "realname", realname, "registerTime", J.now(), "balance", 0));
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
		JSONObject f = StubServer.db.insert("file", J.o("name", r.s(field), "data", data, "userId", r.uid()));
		return StubServer.baseUrl() + "/files/" + f.get("id");
	}

	/** Enrols the uploaded face ("pic") as the one later sign-ins are compared with. */
	private static Object enrol(Req r) {
		byte[] pic = r.files.get("pic");
		if (pic == null || !isImage(pic)) return J.err(-3007, "未检测到人脸");
		JSONObject face = StubServer.db.first("face", "userId", r.uid());
		if (face == null) face = StubServer.db.insert("face", J.o("userId", r.uid()));
		face.put("data", pic);
		r.user.put("faceInfo", true);
		return J.ok();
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
		String mobile = r.s("mobile");
		if (!mobile.matches("1\\d{10}")) return J.err(-3000, "手机号格式不正确");
		String type = r.s("type");
		if ("reg".equals(type) && userByMobile(mobile) != null) return J.err(-3003, "该手机号已注册");
		if (("reset".equals(type) || "old".equals(type)) && userByMobile(mobile) == null) return J.err(-3003, "该手机号未注册");
		// 注销账号、变更身份信息的对话框收 5 位验证码（LogoutActivity、BaseInfoActivity）
		String code = String.valueOf(100000 + RANDOM.nextInt(900000)).substring("remove_user".equals(type) || "change_info".equals(type) ? 1 : 0);
		StubServer.db.codes.put(mobile + "|" + type, code);
		StubServer.db.lastCode.put(mobile, code);
		return J.ok("type", type);
	}

	private static Object login(Req r) {
		String mobile = r.has("mobile") ? r.s("mobile") : r.s("username");
		JSONObject u;
		if (r.i("type") == 10) {
			String code = r.has("code") ? r.s("code") : r.s("password");
			if (!checkCode(mobile, "codelogin", code)) return J.err(-3002, "验证码错误");
			// a number seen for the first time is registered, named after its last four digits
			u = userFor(mobile, "工友" + mobile.substring(Math.max(0, mobile.length() - 4)));
		} else {
			u = userByMobile(mobile);
			if (u == null || !r.s("password").equals(u.getString("password"))) return J.err(-3001, "账号或密码错误");
		}
		StubServer.db.sessions.put(r.sid, u.getIntValue("id"));
		return J.ok("user", user(u));
	}

	private static Object register(Req r) {
		String mobile = r.s("username");
		if (userByMobile(mobile) != null) return J.err(-3003, "该手机号已注册");
		if (!checkCode(mobile, "reg", r.s("code"))) return J.err(-3002, "验证码错误");
		JSONObject u = userFor(mobile, r.s("realname"));
		u.put("password", r.s("password"));
		StubServer.db.sessions.put(r.sid, u.getIntValue("id"));
		return J.ok("user", user(u));
	}

	private static Object resetPassword(Req r) {
		JSONObject u = userByMobile(r.s("username"));
		if (u == null) return J.err(-3003, "该手机号未注册");
		if (!checkCode(r.s("username"), "reset", r.s("code"))) return J.err(-3002, "验证码错误");
		u.put("password", r.s("password"));
		StubServer.db.sessions.put(r.sid, u.getIntValue("id"));
		return J.ok("user", user(u));
	}

	private static Object changeMobile(Req r, boolean withOldCode) {
		if (withOldCode && !checkCode(r.s("oldMobile"), "old", r.s("oldCode"))) return J.err(-3002, "原手机验证码错误");
		if (!r.s("password").equals(r.user.getString("password"))) return J.err(-3001, "密码错误");
		if (userByMobile(r.s("mobile")) != null) return J.err(-3003, "该手机号已注册");
		if (!checkCode(r.s("mobile"), withOldCode ? "new" : "new2", r.s("code"))) return J.err(-3002, "验证码错误");
		r.user.put("mobile", r.s("mobile"));
		return J.ok();
	}

	/** Stores name and id card; the answer holds the user at the top level and as "user". */
	private static Object baseInfo(Req r) {
		if (!r.s("idcard").matches("\\d{17}[\\dXx]")) return J.err(-3005, "身份证号格式不正确");
		String name = r.has("realname") ? r.s("realname") : r.s("authname");
		r.user.put("idcard", r.s("idcard"));
		r.user.put("authname", name);
		r.user.put("realname", name);
		r.user.put("baseInfo", true);
		JSONObject o = J.ok("user", user(r.user));
		o.putAll(user(r.user));
		return o;
	}
}
