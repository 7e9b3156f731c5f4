package com.zalbero.rongkun.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend, which can't be had: one local HTTP server for all the hosts the
 * app names, routed by the m= of the query string. Its state lives in memory, seeded from
 * stubs/data.json. Every answer is HTTP 200 with a JSON body: errno "1" for success, "-1" and an
 * errmsg for failure.
 */
public class ApiServer {
	private final HttpServer server;
	final JSONArray users;
	final JSONArray carts;
	/** The m= of every call, in order. */
	public final List<String> calls = new ArrayList<>();

	public ApiServer() throws IOException {
		JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8));
		users = data.getJSONArray("users");
		carts = data.getJSONArray("carts");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The address to give the app as api.host. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> query = form(ex.getRequestURI().getRawQuery());
		Map<String, String> params = form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
		JSONObject answer;
		synchronized (this) {
			calls.add(query.getOrDefault("m", ""));
			answer = route(query.getOrDefault("m", ""), params);
		}
		byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	JSONObject route(String m, Map<String, String> p) {
		switch (m) {
		case "login":
			return login(p);
		case "cart.getBasic":
			return cartCount(p);
		default:
			return fail("未知接口：" + m);
		}
	}

	private JSONObject login(Map<String, String> p) {
		JSONObject user = user("mobile", p.get("username"));
		if (user == null || !user.getString("password").equals(p.get("password"))) {
			return fail("用户名或密码错误");
		}
		return ok("登录成功").fluentPut("uid", user.getString("uid")).fluentPut("username", user.getString("mobile"))
				.fluentPut("avatar", user.getString("avatar")).fluentPut("mobile", user.getString("mobile"));
	}

	/** The number of units in the user's cart; 0 for a logged-out user. */
	private JSONObject cartCount(Map<String, String> p) {
		int units = 0;
		for (JSONObject row : rows(carts)) {
			if (row.getString("uid").equals(p.get("uid"))) {
				units += row.getIntValue("num");
			}
		}
		return ok("").fluentPut("allnum", String.valueOf(units));
	}

	JSONObject user(String key, String value) {
		for (JSONObject u : rows(users)) {
			if (u.getString(key).equals(value)) {
				return u;
			}
		}
		return null;
	}

	static List<JSONObject> rows(JSONArray array) {
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < array.size(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	static JSONObject ok(String msg) {
		return new JSONObject().fluentPut("errno", "1").fluentPut("errmsg", msg);
	}

	static JSONObject fail(String msg) {
		return new JSONObject().fluentPut("errno", "-1").fluentPut("errmsg", msg);
	}

	private static Map<String, String> form(String text) throws IOException {
		Map<String, String> map = new HashMap<>();
		if (text == null || text.isEmpty()) {
			return map;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
