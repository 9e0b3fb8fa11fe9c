// Stand-in for the app's backend server: one request as the app's HTTP client sends it (query
// string, url-encoded form or multipart form with files; app, blackKey, sign and blackBox ride along).
package backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Req {
	final String path;
	final String method;
	final Map<String, List<String>> params = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	private final String cookies;
	String sid;
	JSONObject user;
	/** The request body as sent. */
	final byte[] body;
	/** Set by a route that answers raw bytes (an uploaded file, an HTML page) instead of JSON. */
	byte[] raw;

	Req(HttpExchange ex) throws Exception {
		method = ex.getRequestMethod();
		path = ex.getRequestURI().getPath();
		cookies = ex.getRequestHeaders().getFirst("Cookie");
		form(ex.getRequestURI().getRawQuery());
		body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		} else if (body.length > 0 && (type == null || !type.startsWith("text/plain"))) {
			form(new String(body, Answers.UTF8));
		}
	}

	String cookie(String name) {
		if (cookies == null) return null;
		for (String c : cookies.split(";")) {
			String[] kv = c.trim().split("=", 2);
			if (kv.length == 2 && kv[0].equals(name)) return kv[1];
		}
		return null;
	}

	/** The parameter, or "" when absent. */
	String param(String key) {
		List<String> v = params.get(key);
		return v == null || v.isEmpty() || v.get(0) == null ? "" : v.get(0);
	}

	boolean has(String key) {
		return params.containsKey(key) && !param(key).isEmpty();
	}

	long longParam(String key) {
		try {
			return (long) Double.parseDouble(param(key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	int intParam(String key) {
		return (int) longParam(key);
	}

	double doubleParam(String key) {
		try {
			return Double.parseDouble(param(key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Every value sent under key, key[] or key[n]. */
	List<String> list(String key) {
		List<String> v = params.get(key);
		return v == null ? new ArrayList<String>() : v;
	}

	/** The id of the logged-in user. */
	int uid() {
		return user == null ? 0 : user.getIntValue("id");
	}

	private void put(String key, String value) {
		int b = key.indexOf('[');
		if (b > 0 && key.endsWith("]")) key = key.substring(0, b);
		List<String> v = params.get(key);
		if (v == null) params.put(key, v = new ArrayList<>());
		v.add(value);
	}

	private void form(String s) throws Exception {
		if (s == null) return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			String[] kv = pair.split("=", 2);
			put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
	}

	private void multipart(byte[] body, String boundary) {
		String text = new String(body, Answers.LATIN1);
		String sep = "--" + boundary;
		int at = text.indexOf(sep);
		while (at >= 0) {
			int start = at + sep.length();
			if (text.startsWith("--", start)) break;
			int next = text.indexOf(sep, start);
			if (next < 0) break;
			int head = text.indexOf("\r\n\r\n", start);
			String headers = text.substring(start, head);
			String value = text.substring(head + 4, next - 2);
			String name = attr(headers, "name");
			if (name != null) {
				if (attr(headers, "filename") != null) {
					files.put(name, value.getBytes(Answers.LATIN1));
					put(name, attr(headers, "filename"));
				} else {
					put(name, new String(value.getBytes(Answers.LATIN1), Answers.UTF8));
				}
			}
			at = next;
		}
	}

	private static String attr(String headers, String name) {
		int i = headers.indexOf(" " + name + "=\"");
		if (i < 0) i = headers.indexOf(";" + name + "=\"");
		if (i < 0) return null;
		i += name.length() + 3;
		return headers.substring(i, headers.indexOf('"', i));
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return out.toByteArray();
	}
}
