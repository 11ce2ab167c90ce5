/*
 * Server replacement for the app's own backend, which can't be had: a small working server written from the
 * app's calls (net/AsyncHttpClientUtil and the screens' own URLs), on the JDK's com.sun.net.httpserver, on a
 * loopback port. Its data is seeded from zchs-data.json beside it; replies are JSON through Gson.
 * start() sets the system property "zchs.server", which the app's AppConfig.SERVER reads.
 */
package zchs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Server {
	/** An endpoint: returns a Map/List/bean (sent as JSON), a String (sent as HTML) or a byte[] (sent as an image). */
	public interface Handler {
		Object handle(Req q) throws Exception;
	}

	public static final Gson GSON = new GsonBuilder().serializeNulls().create();
	private static Server instance;

	public final Db db;
	private final HttpServer http;
	private final String base;
	private final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();
	private final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<String, Map<String, Object>>();
	/** Files stored by uploads, served under /upload/. */
	public final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();

	/** Starts the server once per JVM and points the app at it. */
	public static synchronized Server start() {
		if (instance == null) {
			try {
				instance = new Server();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		System.setProperty("zchs.server", instance.base);
		return instance;
	}

	private Server() throws IOException {
		db = new Db(Server.class.getResourceAsStream("/zchs-data.json"));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		http.createContext("/", this::serve);
		http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "zchs-server");
			t.setDaemon(true);
			return t;
		}));
		AccountApi.register(this);
		ShopApi.register(this);
		CommunityApi.register(this);
		GameApi.register(this);
		http.start();
	}

	public String base() {
		return base;
	}

	/** path: "app_zzsq/api/user_login" or "RecycleSystem/appUser/jy". */
	public void route(String path, Handler h) {
		routes.put("/" + path, h);
	}

	/** The endpoint at a path, as route() takes it. */
	public Handler handler(String path) {
		return routes.get("/" + path);
	}

	/** A short form for the paths under /app_zzsq/api/. */
	public void api(String name, Handler h) {
		route("app_zzsq/api/" + name, h);
	}

	public static Map<String, Object> reply(int code, String msg, Object data) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", code);
		m.put("msg", msg);
		m.put("data", data);
		return m;
	}

	public static Map<String, Object> ok(Object data) {
		return reply(200, "成功", data == null ? new LinkedHashMap<String, Object>() : data);
	}

	public static Map<String, Object> fail(int code, String msg) {
		return reply(code, msg, new LinkedHashMap<String, Object>());
	}

	/** A map from alternating keys and values. */
	public static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(String.valueOf(kv[i]), kv[i + 1]);
		}
		return m;
	}

	/** One page of rows: {items, total, pageSize, pageIndex}; the page index counts from first (0 or 1, as the caller sends). */
	public static Map<String, Object> page(List<?> rows, int pageIndex, int first, int pageSize) {
		int from = Math.max(0, (pageIndex - first) * pageSize);
		List<Object> items = new ArrayList<Object>();
		for (int i = from; i < rows.size() && i < from + pageSize; i++) {
			items.add(rows.get(i));
		}
		return map("items", items, "total", rows.size(), "pageSize", pageSize, "pageIndex", pageIndex);
	}

	private void serve(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			String path = ex.getRequestURI().getPath();
			Req q = new Req(ex, session(ex));
			Object r;
			if (path.startsWith("/upload/") && uploads.containsKey(path.substring(8))) {
				r = uploads.get(path.substring(8));
			} else if (path.startsWith("/img/")) {
				r = Db.resource("/zchs-img.png");
			} else if (routes.containsKey(path)) {
				r = routes.get(path).handle(q);
			} else {
				r = null;
				status = 404;
			}
			if (r instanceof byte[]) {
				out = (byte[]) r;
				type = "image/png";
			} else if (r instanceof String) {
				out = ((String) r).replace("{host}", base).getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else {
				out = GSON.toJson(r).replace("{host}", base).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** The session named by the ZSESSION cookie, made anew (and set as a cookie) when the request has none. */
	private Map<String, Object> session(HttpExchange ex) {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String c : cookie.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("ZSESSION") && sessions.containsKey(kv[1])) {
					return sessions.get(kv[1]);
				}
			}
		}
		String id = UUID.randomUUID().toString();
		Map<String, Object> s = new ConcurrentHashMap<String, Object>();
		s.put("id", id);
		sessions.put(id, s);
		ex.getResponseHeaders().add("Set-Cookie", "ZSESSION=" + id + "; Path=/");
		return s;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bo.write(buf, 0, n);
		}
		return bo.toByteArray();
	}
}
