package com.zalbero.rongkun.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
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
	JSONArray users;
	JSONArray carts;
	JSONObject data;
	/** The orders; a test may mark one paid, nothing in the app can. */
	public JSONArray orders;
	private int nextId = 100;
	/** Uploaded pictures by their path. */
	public final Map<String, byte[]> uploads = new HashMap<>();
	/** The last SMS code sent to each mobile. */
	public final Map<String, String> codes = new HashMap<>();
	/** The m= of every call, in order. */
	public final List<String> calls = new ArrayList<>();

	public ApiServer() throws IOException {
		reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Back to the state in stubs/data.json. */
	public synchronized void reset() throws IOException {
		data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8));
		users = data.getJSONArray("users");
		carts = data.getJSONArray("carts");
		orders = data.getJSONArray("orders");
		calls.clear();
		codes.clear();
		uploads.clear();
		nextId = 100;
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
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/upload/") || path.endsWith(".jpg") || path.endsWith(".png")) {
			byte[] stored = uploads.get(path);
			send(ex, "image/png", stored != null ? stored : Files.readAllBytes(Paths.get("stubs/placeholder.png")));
			return;
		}
		if (path.endsWith("/uploadApi.php")) {
			byte[] file = filePart(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes(), "imgFile");
			JSONObject answer;
			synchronized (this) {
				calls.add("uploadApi");
				if (file == null) {
					answer = fail("没有收到图片");
				} else {
					String url = "/upload/u" + nextId() + ".jpg";
					uploads.put(url, file);
					answer = ok("上传成功").fluentPut("url", url);
				}
			}
			sendJson(ex, answer);
			return;
		}
		String ad = adPage(path);
		if (ad != null) {
			send(ex, "text/html; charset=utf-8", ad.getBytes(StandardCharsets.UTF_8));
			return;
		}
		Map<String, String> params = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		if ("linkage.get".equals(query.get("m"))) {
			sendJson(ex, Account.linkage(this, params));
			return;
		}
		if ("default.activityDetail".equals(query.get("m"))) {
			send(ex, "text/html; charset=utf-8", activityPage(query.get("hid")).getBytes(StandardCharsets.UTF_8));
			return;
		}
		JSONObject answer;
		synchronized (this) {
			calls.add(query.getOrDefault("m", ""));
			try {
				answer = route(query.getOrDefault("m", ""), params);
			} catch (RuntimeException e) {
				e.printStackTrace();
				answer = fail("服务器错误：" + e);
			}
		}
		sendJson(ex, answer);
	}

	private static void sendJson(HttpExchange ex, JSON body) throws IOException {
		send(ex, "application/json; charset=utf-8", body.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// No kept-alive connections: each call has a connection of its own.
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Answers one call, as the HTTP handler does. */
	public JSONObject route(String m, Map<String, String> p) {
		switch (m) {
		case "login":
			return login(p);
		case "data.appContent":
			return ok("").fluentPut("content", data.getJSONObject("appContent"));
		case "login.send_pcode":
			return Account.sendCode(this, p);
		case "login.register":
			return Account.register(this, p);
		case "login.forgetPassword":
			return Account.forgetPassword(this, p);
		case "login.login3PL":
			return Account.login3PL(this, p);
		case "login.pinless3PL":
			return Account.pinless3PL(this, p);
		case "order.seedOrderOpera":
			return Orders.confirm(this, p);
		case "cart.getBasic":
			return cartCount(p);
		case "goods.breakfast":
			return ok("").fluentPut("data", Shop.week(this, p.get("uid")));
		case "data.advertisement":
			return ok("").fluentPut("ad", data.getJSONArray("ads"));
		case "activity.activityList":
			return ok("").fluentPut("activity", data.getJSONArray("activities"));
		case "cart.addCart":
			return Shop.addCart(this, p);
		case "cart.cartList":
			return ok("").fluentPut("data", Shop.cartList(this, p.get("uid")));
		case "cart.updateCart":
			return Shop.updateCart(this, p);
		case "cart.delCart":
			return Shop.delCart(this, p);
		}
		JSONObject user = user("uid", p.get("uid"));
		if (user == null) {
			return fail("请先登录");
		}
		switch (m) {
		case "order.orderList":
			return Orders.list(this, p);
		case "order.orderOperation":
			return Orders.operate(this, p);
		case "order.cashierDesk":
			return Orders.cashierDesk(this, p);
		case "order.orderStatement":
			return Orders.statement(this, p);
		case "user.getMember":
			return My.member(this, user);
		case "user.updateMember":
			return My.updateMember(user, p);
		case "user.messageList":
			return My.messages(this, user, p);
		case "user.markRead":
			return My.markRead(this, user, p);
		case "user.delMessage":
			return My.delMessage(this, user, p);
		case "user.messageDetail":
			return My.messageDetail(this, user, p);
		case "user.receiveAddress":
			return My.addresses(this, user);
		case "user.setDefault":
			return My.setDefault(this, user, p);
		case "user.delAddress":
			return My.delAddress(this, user, p);
		case "user.saveAddress":
			return My.saveAddress(this, user, p);
		case "order.createOrder":
			return My.createOrder(this, user, p);
		case "user.pinless":
			return Account.bindStatus(user);
		case "user.pinless3PL":
			return Account.bind(this, user, p);
		case "user.unwrap3PL":
			return Account.unbind(user, p);
		case "user.updatePassword":
			return Account.updatePassword(user, p);
		case "user.updateNotice":
			return Account.toggleNotice(user);
		case "user.opinion":
			return Account.opinion(this, user, p);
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

	String nextId() {
		return String.valueOf(nextId++);
	}

	/** An activity's page; its links are phone numbers to call. */
	private String activityPage(String id) {
		for (JSONObject a : rows(data.getJSONArray("activities"))) {
			if (a.getString("id").equals(id)) {
				return "<html><body><h3>" + a.getString("title") + "</h3><p>" + a.getString("description")
						+ "</p><a href=\"tel:" + a.getString("tel") + "\">报名电话 " + a.getString("tel") + "</a></body></html>";
			}
		}
		return "<html><body>活动不存在</body></html>";
	}

	/** The page of the ad whose http address has this path, or null. */
	private String adPage(String path) {
		for (JSONObject a : rows(data.getJSONArray("ads"))) {
			if (URI.create(a.getString("http")).getPath().equals(path)) {
				return "<html><body><h3>" + a.getString("title") + "</h3><p>" + a.getString("text") + "</p></body></html>";
			}
		}
		return null;
	}

	public JSONObject user(String key, String value) {
		for (JSONObject u : rows(users)) {
			if (value != null && value.equals(u.getString(key))) {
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

	/** The bytes of the named part of a multipart/form-data body, or null. */
	static byte[] filePart(String contentType, byte[] body, String name) {
		if (contentType == null || !contentType.contains("boundary=")) {
			return null;
		}
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd > 0 && part.substring(0, headEnd).contains("name=\"" + name + "\"")) {
				String content = part.substring(headEnd + 4, part.length() - 2);
				return content.getBytes(StandardCharsets.ISO_8859_1);
			}
		}
		return null;
	}
}
