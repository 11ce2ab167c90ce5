/* Server replacement (see Server): its tables, rows of JSON objects seeded from zchs-data.json and kept in memory. */
package zchs.server;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Db {
	private final Map<String, List<Map<String, Object>>> tables;
	private long nextId = 10000;

	Db(InputStream in) {
		tables = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson(
				new InputStreamReader(in, StandardCharsets.UTF_8),
				new TypeToken<LinkedHashMap<String, List<Map<String, Object>>>>() {
				}.getType());
		// handlers on the server's threads read and change the same tables
		for (Map.Entry<String, List<Map<String, Object>>> e : tables.entrySet()) {
			e.setValue(new CopyOnWriteArrayList<Map<String, Object>>(e.getValue()));
		}
	}

	/** The rows of a table (made empty when it has none); changes to the list are kept. */
	public synchronized List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> t = tables.get(name);
		if (t == null) {
			t = new CopyOnWriteArrayList<Map<String, Object>>();
			tables.put(name, t);
		}
		return t;
	}

	/** The first row whose field equals the value (compared as text), or null. */
	public synchronized Map<String, Object> find(String table, String field, Object value) {
		for (Map<String, Object> row : table(table)) {
			if (same(row.get(field), value)) {
				return row;
			}
		}
		return null;
	}

	/** The rows whose field equals the value (compared as text); a null value matches every row. */
	public synchronized List<Map<String, Object>> where(String table, String field, Object value) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table(table)) {
			if (value == null || same(row.get(field), value)) {
				out.add(row);
			}
		}
		return out;
	}

	/** Adds a row, giving it a new id under idField when it has none there. */
	public synchronized Map<String, Object> insert(String table, String idField, Map<String, Object> row) {
		if (row.get(idField) == null) {
			row.put(idField, nextId++);
		}
		table(table).add(row);
		return row;
	}

	public synchronized boolean delete(String table, String field, Object value) {
		return table(table).removeIf(row -> same(row.get(field), value));
	}

	public synchronized long nextId() {
		return nextId++;
	}

	/** The user named by the request's "u" token or "uid"/"userId", or null. */
	public Map<String, Object> user(Req q) {
		Map<String, Object> u = q.get("u") == null || q.get("u").isEmpty() ? null : find("users", "u", q.get("u"));
		if (u == null && q.get("uid") != null) {
			u = find("users", "uid", q.get("uid"));
		}
		if (u == null && q.get("userId") != null) {
			u = find("users", "uid", q.get("userId"));
		}
		return u;
	}

	static boolean same(Object a, Object b) {
		return a != null && b != null && text(a).equals(text(b));
	}

	/** A value as text, whole numbers without ".0". */
	public static String text(Object o) {
		if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) {
			return String.valueOf(((Double) o).longValue());
		}
		return String.valueOf(o);
	}

	public static double num(Object o) {
		try {
			return Double.parseDouble(text(o));
		} catch (Exception e) {
			return 0;
		}
	}

	static byte[] resource(String name) throws IOException {
		InputStream in = Db.class.getResourceAsStream(name);
		return in == null ? new byte[0] : Server.readAll(in);
	}
}
