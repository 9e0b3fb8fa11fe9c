// Stand-in for the app's backend server: the answer shape the app parses ({"code","msg",...})
// and small JSON, time and HTML page helpers.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

class Answers {
	static final Charset UTF8 = Charset.forName("UTF-8");
	static final Charset LATIN1 = Charset.forName("ISO-8859-1");

	/** A JSON object from key, value pairs. */
	static JSONObject json(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	/** A success answer: code 0 and the given top-level fields. */
	static JSONObject ok(Object... kv) {
		JSONObject o = json("code", 0, "msg", "成功");
		o.putAll(json(kv));
		return o;
	}

	static JSONObject err(int code, String msg) {
		return json("code", code, "msg", msg);
	}

	static JSONArray arr(Collection<?> items) {
		return new JSONArray(new java.util.ArrayList<Object>(items));
	}

	static String now() {
		return fmt("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
	}

	static String fmt(String pattern, long millis) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/** Answers the request with a plain HTML page: the title and one paragraph per line. */
	static String page(Req r, String title, String... lines) {
		StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(esc(title)).append("</title></head><body><h1>")
				.append(esc(title)).append("</h1>");
		for (String line : lines) h.append("<p>").append(esc(line)).append("</p>");
		r.raw = h.append("</body></html>").toString().getBytes(UTF8);
		return "";
	}

	/** Answers with a 404 page for an id (the parameter key) that names no stored thing of this kind. */
	static Object notFound(Req r, String key, String what) {
		page(r, "404", "没有编号为 " + r.param(key) + " 的" + what);
		return null;
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
