package com.zalbero.rongkun.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Map;

/** The stand-in's menu and cart: school days from today to the end of next week, and cart rows. */
class Shop {
	private static final String[] WEEK = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	static long timestamp(LocalDate day) {
		return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
	}

	static LocalDate day(String timestamp) {
		return Instant.ofEpochSecond(Long.parseLong(timestamp)).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/** Each school day with its goods and how many of each the user has in the cart for that day. */
	static JSONArray week(ApiServer api, String uid) {
		LocalDate today = LocalDate.now();
		LocalDate end = today.with(DayOfWeek.SUNDAY).plusWeeks(1);
		JSONArray days = new JSONArray();
		for (LocalDate d = today; !d.isAfter(end); d = d.plusDays(1)) {
			JSONArray ids = api.data.getJSONObject("menu").getJSONArray(String.valueOf(d.getDayOfWeek().getValue()));
			if (ids == null) {
				continue;
			}
			String ts = String.valueOf(timestamp(d));
			JSONArray goods = new JSONArray();
			for (Object id : ids) {
				JSONObject row = cartRow(api, uid, (String) id, ts);
				goods.add(new JSONObject().fluentPutAll(goods(api, (String) id)).fluentPut("num", row == null ? "0" : row.getString("num")));
			}
			days.add(new JSONObject().fluentPut("week", WEEK[d.getDayOfWeek().getValue() - 1]).fluentPut("time", d.toString())
					.fluentPut("timestamp", ts).fluentPut("isweek", ChronoUnit.WEEKS.between(today.with(DayOfWeek.MONDAY),
							d.with(DayOfWeek.MONDAY)) == 0 ? "0" : "1")
					.fluentPut("goods", goods));
		}
		return days;
	}

	static JSONObject goods(ApiServer api, String id) {
		for (JSONObject g : ApiServer.rows(api.data.getJSONArray("goods"))) {
			if (g.getString("id").equals(id)) {
				return g;
			}
		}
		return null;
	}

	private static JSONObject cartRow(ApiServer api, String uid, String goodsid, String timestamp) {
		for (JSONObject row : ApiServer.rows(api.carts)) {
			if (row.getString("uid").equals(uid) && row.getString("goodsid").equals(goodsid)
					&& row.getString("timestamp").equals(timestamp)) {
				return row;
			}
		}
		return null;
	}

	private static JSONObject row(ApiServer api, Map<String, String> p) {
		for (JSONObject row : ApiServer.rows(api.carts)) {
			if (row.getString("uid").equals(p.get("uid")) && row.getString("dataid").equals(p.get("dataid"))) {
				return row;
			}
		}
		return null;
	}

	/** Adds (type 2) or removes (type 1) one of a day's goods; a row goes at 0. */
	static JSONObject addCart(ApiServer api, Map<String, String> p) {
		if (api.user("uid", p.get("uid")) == null || goods(api, p.get("goodsid")) == null) {
			return ApiServer.fail("请先登录");
		}
		JSONObject row = cartRow(api, p.get("uid"), p.get("goodsid"), p.get("timestamp"));
		if (row == null) {
			if (!"2".equals(p.get("type"))) {
				return ApiServer.fail("购物车里没有这件商品");
			}
			row = new JSONObject().fluentPut("dataid", api.nextId()).fluentPut("uid", p.get("uid"))
					.fluentPut("goodsid", p.get("goodsid")).fluentPut("timestamp", p.get("timestamp")).fluentPut("num", "0");
			api.carts.add(row);
		}
		return change(api, row, "2".equals(p.get("type")) ? 1 : -1);
	}

	static JSONObject updateCart(ApiServer api, Map<String, String> p) {
		JSONObject row = row(api, p);
		return row == null ? ApiServer.fail("购物车里没有这件商品") : change(api, row, "2".equals(p.get("type")) ? 1 : -1);
	}

	private static JSONObject change(ApiServer api, JSONObject row, int delta) {
		int num = row.getIntValue("num") + delta;
		if (num > 0) {
			row.put("num", String.valueOf(num));
		} else {
			api.carts.remove(row);
		}
		return ApiServer.ok("操作成功");
	}

	static JSONObject delCart(ApiServer api, Map<String, String> p) {
		JSONObject row = row(api, p);
		if (row == null) {
			return ApiServer.fail("购物车里没有这件商品");
		}
		api.carts.remove(row);
		return ApiServer.ok("删除成功");
	}

	/** The user's cart rows with their goods and delivery day. */
	static JSONArray cartList(ApiServer api, String uid) {
		JSONArray list = new JSONArray();
		for (JSONObject row : ApiServer.rows(api.carts)) {
			if (row.getString("uid").equals(uid)) {
				JSONObject g = goods(api, row.getString("goodsid"));
				LocalDate d = day(row.getString("timestamp"));
				list.add(new JSONObject().fluentPut("dataid", row.getString("dataid")).fluentPut("goodsid", g.getString("id"))
						.fluentPut("goodsName", g.getString("name")).fluentPut("thumb", g.getString("thumb"))
						.fluentPut("price", g.getString("price")).fluentPut("num", row.getString("num"))
						.fluentPut("time", d.toString()).fluentPut("week", WEEK[d.getDayOfWeek().getValue() - 1]));
			}
		}
		return list;
	}
}
