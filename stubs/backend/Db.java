// Stand-in for the app's backend server: its state, in memory (tables of JSON records with
// numeric ids, SMS codes, sessions).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Db {
	final Map<String, List<JSONObject>> tables = new HashMap<>();
	final Map<String, Integer> seq = new HashMap<>();
	/** session id -> user id (0 = not logged in) */
	final Map<String, Integer> sessions = new HashMap<>();
	/** "mobile|type" -> code */
	final Map<String, String> codes = new HashMap<>();
	final Map<String, String> lastCode = new HashMap<>();

	List<JSONObject> all(String table) {
		List<JSONObject> t = tables.get(table);
		if (t == null) tables.put(table, t = new ArrayList<>());
		return t;
	}

	JSONObject insert(String table, JSONObject o) {
		int id = (seq.containsKey(table) ? seq.get(table) : 0) + 1;
		seq.put(table, id);
		o.put("id", id);
		all(table).add(o);
		return o;
	}

	JSONObject byId(String table, long id) {
		for (JSONObject o : all(table)) if (o.getLongValue("id") == id) return o;
		return null;
	}

	/** The records whose fields equal the given values (compared as text). */
	List<JSONObject> where(String table, Object... kv) {
		List<JSONObject> out = new ArrayList<>();
		next:
		for (JSONObject o : all(table)) {
			for (int i = 0; i + 1 < kv.length; i += 2) {
				if (!String.valueOf(o.get(kv[i])).equals(String.valueOf(kv[i + 1]))) continue next;
			}
			out.add(o);
		}
		return out;
	}

	JSONObject first(String table, Object... kv) {
		List<JSONObject> l = where(table, kv);
		return l.isEmpty() ? null : l.get(0);
	}
}
