// Stand-in for the app's backend server, which can't be had: a small in-memory server on
// com.sun.net.httpserver, bound to 127.0.0.1 on a free port, started in-process by the tests and
// the start example. Each area of endpoints is one handler class (AccountApi, ProjectApi, ...).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StubServer {

	/** One endpoint: answers the request, or null for "not found" (with the page it set in Req.raw, if any). */
	public interface Route {
		Object call(Req r) throws Exception;
	}

	private static final Map<String, Route> ROUTES = new HashMap<>();
	private static final Map<String, Boolean> OPEN = new HashMap<>();
	private static HttpServer sServer;
	private static String sBaseUrl;
	static Db db = new Db();

	static {
		AccountApi.register();
		ProjectApi.register();
		AttendanceApi.register();
		BillApi.register();
		NoteTaskApi.register();
		WalletApi.register();
		MomentApi.register();
		MessageApi.register();
		ServicesApi.register();
		PointsApi.register();
	}

	/** A route that needs a logged-in session (answers code -1 without one). */
	static void on(String path, Route route) {
		ROUTES.put(path, route);
	}

	/** A route that answers without a session. */
	static void open(String path, Route route) {
		ROUTES.put(path, route);
		OPEN.put(path, true);
	}

	/** Starts the server (once) and returns its base URL, e.g. http://127.0.0.1:41234 */
	public static synchronized String start() throws Exception {
		if (sServer == null) {
			sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			sServer.createContext("/", StubServer::handle);
			sServer.start();
			sBaseUrl = "http://127.0.0.1:" + sServer.getAddress().getPort();
		}
		return sBaseUrl;
	}

	public static void stop() {
		HttpServer server;
		// not under the lock: stop waits for a request in flight, which needs the lock to finish
		synchronized (StubServer.class) {
			server = sServer;
			sServer = null;
		}
		if (server != null) {
			server.stop(0);
		}
	}

	/** Forgets all users, codes, sessions and records. */
	public static synchronized void reset() {
		db = new Db();
	}

	public static String baseUrl() {
		return sBaseUrl;
	}

	/** The last code /sendCode stored for this phone (any type), or null. */
	public static String lastCode(String phone) {
		return db.lastCode.get(phone);
	}

	/** Plays the bank (for tests): completes a top-up of cents to the user, which the deposit query, balance and bills then show. */
	public static synchronized void credit(String mobile, int cents) {
		JSONObject u = AccountApi.userFor(mobile, "");
		u.put("balance", u.getIntValue("balance") + cents);
		WalletApi.deposited(u, cents);
	}

	/** Publishes a new app version, which /version then reports (for tests). */
	public static synchronized void publishVersion(int version, String url, String content) {
		db.insert("version", Answers.json("version", version, "url", url, "createTime", Answers.now(), "content", content));
	}

	/** The stored account with this mobile, or null (for tests). */
	public static JSONObject user(String mobile) {
		return AccountApi.userByMobile(mobile);
	}

	private static void handle(HttpExchange ex) {
		Object answer;
		String sid = null;
		try {
			Req r = new Req(ex);
			sid = r.cookie("JSESSIONID");
			synchronized (StubServer.class) {
				if (sid == null || !db.sessions.containsKey(sid)) {
					sid = UUID.randomUUID().toString().replace("-", "");
					db.sessions.put(sid, 0);
					ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
				}
				r.sid = sid;
				r.user = db.byId("user", db.sessions.get(sid));
				String path = r.path;
				Route route = ROUTES.get(path);
				if (route == null && path.lastIndexOf('/') > 0) {
					path = path.substring(0, path.lastIndexOf('/')) + "/*";
					route = ROUTES.get(path);
				}
				if (route == null) {
					answer = null;
				} else if (r.user == null && !OPEN.containsKey(path)) {
					answer = Answers.err(-1, "请先登录");
				} else {
					answer = route.call(r);
				}
			}
			if (r.raw != null) {
				send(ex, answer == null ? 404 : 200, r.raw);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			answer = Answers.err(-500, "服务器错误: " + e);
		}
		send(ex, answer == null ? 404 : 200, JSON.toJSONString(answer == null ? Answers.err(404, "not found") : answer).getBytes(Answers.UTF8));
	}

	private static void send(HttpExchange ex, int status, byte[] body) {
		try {
			ex.getResponseHeaders().set("Content-Type", body.length > 0 && body[0] == '<' ? "text/html;charset=UTF-8" : status == 200 && body.length > 0 && body[0] != '{' ? "application/octet-stream" : "application/json;charset=UTF-8");
			ex.sendResponseHeaders(status, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}
}
