package com.zalbero.rongkun.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The stand-in's member profile, messages, addresses and checkout. */
class My {
	private static String count(ApiServer api, JSONObject user, String state) {
		int n = 0;
		for (JSONObject o : ApiServer.rows(api.orders)) {
			if (o.getString("uid").equals(user.getString("uid")) && o.getString("orderstate").equals(state)) {
				n++;
			}
		}
		return n == 0 ? "" : String.valueOf(n);
	}

	/** The school or faculty with this id; none (left out of the answer) when the user has not chosen one. */
	private static JSONObject college(ApiServer api, String id) {
		for (JSONObject row : ApiServer.rows(api.data.getJSONArray("linkage"))) {
			if (row.getString("linkageid").equals(id)) {
				return new JSONObject().fluentPut("cid", id).fluentPut("cname", row.getString("name"));
			}
		}
		return null;
	}

	static JSONObject member(ApiServer api, JSONObject user) {
		JSONObject m = ApiServer.ok("");
		for (String key : new String[] { "nickname", "avatar", "backgroundImg", "mobile", "sex", "age" }) {
			m.put(key, user.getString(key) == null ? "" : user.getString(key));
		}
		return m.fluentPut("college1", college(api, user.getString("college1"))).fluentPut("college2", college(api, user.getString("college2")))
				.fluentPut("obligations", count(api, user, "10")).fluentPut("receiveOrders", count(api, user, "20"))
				.fluentPut("distribution", count(api, user, "40")).fluentPut("complete", count(api, user, "50"));
	}

	/** Changes the fields the call sends; the others stay. */
	static JSONObject updateMember(JSONObject user, Map<String, String> p) {
		for (String key : new String[] { "avatar", "backgroundImg", "nickname", "age", "sex", "college1", "college2" }) {
			if (p.containsKey(key)) {
				user.put(key, p.get(key));
			}
		}
		return ApiServer.ok("保存成功");
	}

	private static List<JSONObject> mine(JSONArray rows, JSONObject user) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject row : ApiServer.rows(rows)) {
			if (row.getString("uid").equals(user.getString("uid"))) {
				list.add(row);
			}
		}
		return list;
	}

	/** The rows with that id, or all of the user's rows for id "0". */
	private static List<JSONObject> chosen(JSONArray rows, JSONObject user, String key, String id) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject row : mine(rows, user)) {
			if ("0".equals(id) || row.getString(key).equals(id)) {
				list.add(row);
			}
		}
		return list;
	}

	/** The user's one row with that id, or null (also for "0", which means all). */
	private static JSONObject one(JSONArray rows, JSONObject user, String key, String id) {
		List<JSONObject> list = chosen(rows, user, key, id == null ? "" : id);
		return list.size() != 1 || "0".equals(id) ? null : list.get(0);
	}

	static JSONObject messages(ApiServer api, JSONObject user, Map<String, String> p) {
		List<JSONObject> all = mine(api.data.getJSONArray("messages"), user);
		int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
		JSONArray data = new JSONArray();
		data.addAll(all.subList(Math.min(all.size(), (page - 1) * 10), Math.min(all.size(), page * 10)));
		return ApiServer.ok("").fluentPut("data", data);
	}

	static JSONObject markRead(ApiServer api, JSONObject user, Map<String, String> p) {
		List<JSONObject> rows = chosen(api.data.getJSONArray("messages"), user, "mid", p.get("mid"));
		rows.forEach(m -> m.put("isaduit", "1"));
		return rows.isEmpty() ? ApiServer.fail("消息不存在") : ApiServer.ok("已读");
	}

	static JSONObject delMessage(ApiServer api, JSONObject user, Map<String, String> p) {
		List<JSONObject> rows = chosen(api.data.getJSONArray("messages"), user, "mid", p.get("mid"));
		api.data.getJSONArray("messages").removeAll(rows);
		return rows.isEmpty() ? ApiServer.fail("消息不存在") : ApiServer.ok("已删除");
	}

	static JSONObject messageDetail(ApiServer api, JSONObject user, Map<String, String> p) {
		JSONObject message = one(api.data.getJSONArray("messages"), user, "mid", p.get("mid"));
		return message == null ? ApiServer.fail("消息不存在") : ApiServer.ok("").fluentPutAll(message);
	}

	/** The user's addresses; "" when there are none, as the address screen expects. */
	static JSONObject addresses(ApiServer api, JSONObject user) {
		JSONArray list = new JSONArray();
		list.addAll(mine(api.data.getJSONArray("addresses"), user));
		return ApiServer.ok("").fluentPut("receive", list.isEmpty() ? "" : list);
	}

	static JSONObject setDefault(ApiServer api, JSONObject user, Map<String, String> p) {
		List<JSONObject> rows = mine(api.data.getJSONArray("addresses"), user);
		if (chosen(api.data.getJSONArray("addresses"), user, "aid", p.getOrDefault("aid", "")).size() != 1) {
			return ApiServer.fail("地址不存在");
		}
		rows.forEach(a -> a.put("ismain", a.getString("aid").equals(p.get("aid")) ? "1" : "0"));
		return ApiServer.ok("设置成功");
	}

	static JSONObject delAddress(ApiServer api, JSONObject user, Map<String, String> p) {
		JSONObject address = one(api.data.getJSONArray("addresses"), user, "aid", p.get("aid"));
		if (address == null) {
			return ApiServer.fail("地址不存在");
		}
		api.data.getJSONArray("addresses").remove(address);
		return ApiServer.ok("删除成功");
	}

	/** Saves an address: a new one without aid (the first one is the default), else a change. */
	static JSONObject saveAddress(ApiServer api, JSONObject user, Map<String, String> p) {
		for (String key : new String[] { "consignee", "tel", "region", "address" }) {
			if (p.getOrDefault(key, "").trim().isEmpty()) {
				return ApiServer.fail("请填写完整的地址");
			}
		}
		JSONObject address;
		if (p.containsKey("aid")) {
			address = one(api.data.getJSONArray("addresses"), user, "aid", p.get("aid"));
			if (address == null) {
				return ApiServer.fail("地址不存在");
			}
		} else {
			address = new JSONObject().fluentPut("aid", api.nextId()).fluentPut("uid", user.getString("uid"))
					.fluentPut("ismain", mine(api.data.getJSONArray("addresses"), user).isEmpty() ? "1" : "0");
			api.data.getJSONArray("addresses").add(address);
		}
		for (String key : new String[] { "consignee", "tel", "region", "address" }) {
			address.put(key, p.get(key));
		}
		return ApiServer.ok("保存成功");
	}

	/** Turns the chosen cart rows into an unpaid order, one delivery a day, sent to the address. */
	static JSONObject createOrder(ApiServer api, JSONObject user, Map<String, String> p) {
		JSONObject a = one(api.data.getJSONArray("addresses"), user, "aid", p.get("aid"));
		if (a == null) {
			return ApiServer.fail("请选择收货地址");
		}
		List<JSONObject> rows = new ArrayList<>();
		for (String id : p.getOrDefault("dataid", "").split(",")) {
			for (JSONObject row : mine(api.carts, user)) {
				if (row.getString("dataid").equals(id)) {
					rows.add(row);
				}
			}
		}
		if (rows.isEmpty()) {
			return ApiServer.fail("请选择要结算的物品");
		}
		JSONArray deliveries = new JSONArray();
		for (JSONObject row : rows) {
			String day = Shop.day(row.getString("timestamp")).toString();
			JSONObject delivery = null;
			for (JSONObject d : ApiServer.rows(deliveries)) {
				delivery = d.getString("datetime").equals(day) ? d : delivery;
			}
			if (delivery == null) {
				delivery = new JSONObject().fluentPut("datetime", day).fluentPut("allotstatus", "0").fluentPut("goods", new JSONArray());
				deliveries.add(delivery);
			}
			JSONObject goods = Shop.goods(api, row.getString("goodsid"));
			delivery.getJSONArray("goods").add(new JSONObject().fluentPut("goodsname", goods.getString("name"))
					.fluentPut("goodsnum", row.getString("num")).fluentPut("goodsprice", goods.getString("price")));
		}
		api.carts.removeAll(rows);
		String id = api.nextId();
		JSONObject order = new JSONObject().fluentPut("ordersn", "O" + id).fluentPut("paysn", "P" + id).fluentPut("uid", user.getString("uid"))
				.fluentPut("orderstate", "10").fluentPut("datetime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '))
				.fluentPut("consignee", a.getString("consignee")).fluentPut("tel", a.getString("tel"))
				.fluentPut("address", a.getString("region") + " " + a.getString("address"))
				.fluentPut("distribution", p.getOrDefault("distribution", "送餐上门")).fluentPut("servicetime", p.getOrDefault("servicetime", ""))
				.fluentPut("ordernote", "").fluentPut("payment", p.getOrDefault("payment", "微信支付"))
				.fluentPut("deliveries", deliveries);
		api.orders.add(order);
		return ApiServer.ok("下单成功").fluentPut("paysn", order.getString("paysn")).fluentPut("orderamount", Orders.amount(Orders.goods(order)));
	}
}
