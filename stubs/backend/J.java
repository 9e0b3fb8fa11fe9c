// Stand-in for the app's backend server: the answer shape the app parses ({"code","msg",...})
// and small JSON and time helpers.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

class J {
	static final Charset UTF8 = Charset.forName("UTF-8");
	static final Charset LATIN1 = Charset.forName("ISO-8859-1");

	/** A JSON object from key, value pairs. */
	static JSONObject o(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	/** A success answer: code 0 and the given top-level fields. */
	static JSONObject ok(Object... kv) {
		JSONObject o = o("code", 0, "msg", "成功");
		o.putAll(o(kv));
		return o;
	}

	static JSONObject err(int code, String msg) {
		return o("code", code, "msg", msg);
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
}
