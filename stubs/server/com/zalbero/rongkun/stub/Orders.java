package com.zalbero.rongkun.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's orders. States: 10 unpaid, 20 paid, 30 accepted, 40 delivering, 50 done, 1 cancelled.
 * Each order has deliveries (one per day) whose allotstatus 5 (delivering) the user can confirm (6).
 */
class Orders {
	static final int PAGE = 5;

	/** The order's goods, all its deliveries together. */
	static JSONArray goods(JSONObject order) {
		JSONArray goods = new JSONArray();
		for (JSONObject d : ApiServer.rows(order.getJSONArray("deliveries"))) {
			goods.addAll(d.getJSONArray("goods"));
		}
		return goods;
	}

	static String amount(JSONArray goods) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JSONObject g : ApiServer.rows(goods)) {
			sum = sum.add(new BigDecimal(g.getString("goodsprice")).multiply(new BigDecimal(g.getString("goodsnum"))));
		}
		return sum.setScale(2).toPlainString();
	}

	private static JSONObject find(ApiServer api, String key, String value) {
		for (JSONObject o : ApiServer.rows(api.orders)) {
			if (o.getString(key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** The caller's order whose ordersn or paysn (key) the call sends, or null. */
	private static JSONObject own(ApiServer api, Map<String, String> p, String key) {
		JSONObject o = find(api, key, p.getOrDefault(key, ""));
		return o != null && o.getString("uid").equals(p.get("uid")) ? o : null;
	}

	/** A page of the user's orders in the given states ("0" for all). */
	static JSONObject list(ApiServer api, Map<String, String> p) {
		List<String> states = Arrays.asList(p.getOrDefault("orderstate", "0").split(","));
		int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
		JSONArray data = new JSONArray();
		int index = 0;
		for (JSONObject o : ApiServer.rows(api.orders)) {
			if (o.getString("uid").equals(p.get("uid")) && (states.contains("0") || states.contains(o.getString("orderstate")))) {
				if (index >= (page - 1) * PAGE && index < page * PAGE) {
					JSONArray goods = goods(o);
					data.add(new JSONObject().fluentPut("ordersn", o.getString("ordersn")).fluentPut("paysn", o.getString("paysn"))
							.fluentPut("orderstate", o.getString("orderstate")).fluentPut("datetime", o.getString("datetime"))
							.fluentPut("orderamount", amount(goods)).fluentPut("goods", goods));
				}
				index++;
			}
		}
		return ApiServer.ok("").fluentPut("data", data);
	}

	/** Cancels an unpaid order (the only change the app asks for). */
	static JSONObject operate(ApiServer api, Map<String, String> p) {
		JSONObject o = own(api, p, "ordersn");
		if (o == null) {
			return ApiServer.fail("订单不存在");
		}
		// An unpaid order is cancelled, a paid one refunded; later states stay.
		if (!"1".equals(p.get("orderstate")) || !"10".equals(o.getString("orderstate")) && !"20".equals(o.getString("orderstate"))) {
			return ApiServer.fail("该订单不能取消");
		}
		o.put("orderstate", "1");
		return ApiServer.ok("订单已取消");
	}

	static JSONObject statement(ApiServer api, Map<String, String> p) {
		JSONObject o = own(api, p, "paysn");
		if (o == null) {
			return ApiServer.fail("订单不存在");
		}
		JSONObject data = new JSONObject().fluentPut("oid", o.getString("ordersn"));
		for (String key : new String[] { "consignee", "tel", "address", "distribution", "servicetime", "ordernote", "payment" }) {
			data.put(key, o.getString(key));
		}
		data.put("date", o.getJSONArray("deliveries"));
		// The older details screen lists the goods, each with its delivery's day and state.
		JSONArray goods = new JSONArray();
		for (JSONObject d : ApiServer.rows(o.getJSONArray("deliveries"))) {
			for (JSONObject g : ApiServer.rows(d.getJSONArray("goods"))) {
				goods.add(new JSONObject().fluentPutAll(g).fluentPut("datetime", d.getString("datetime")).fluentPut("allotstatus", d.getString("allotstatus")));
			}
		}
		data.put("goods", goods);
		return ApiServer.ok("").fluentPut("data", data);
	}

	/** The WeChat prepay id of an unpaid order group; paying itself happens at WeChat. */
	static JSONObject cashierDesk(ApiServer api, Map<String, String> p) {
		JSONObject o = own(api, p, "paysn");
		if (o == null) {
			return ApiServer.fail("订单不存在");
		}
		if (!"10".equals(o.getString("orderstate"))) {
			return ApiServer.fail("该订单无需支付");
		}
		return ApiServer.ok("").fluentPut("orderamount", amount(goods(o))).fluentPut("prepayid", "wx" + o.getString("paysn"));
	}

	/** The user confirms that one delivery of the order arrived. */
	static JSONObject confirm(ApiServer api, Map<String, String> p) {
		JSONObject o = find(api, "ordersn", p.getOrDefault("oid", ""));
		if (o != null) {
			for (JSONObject d : ApiServer.rows(o.getJSONArray("deliveries"))) {
				if (d.getString("datetime").equals(p.get("datetime")) && "5".equals(d.getString("allotstatus"))) {
					d.put("allotstatus", "6");
					return ApiServer.ok("已确认收货");
				}
			}
		}
		return ApiServer.fail("该配送不能确认收货");
	}
}
