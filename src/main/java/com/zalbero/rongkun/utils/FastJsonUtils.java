package com.zalbero.rongkun.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FastJsonUtils {
	/** The whole JSON object as a bean, or null when the text is not one. */
	public static <T> T parseObject(String json, Class<T> cls) {
		try {
			return JSON.parseObject(json, cls);
		} catch (Exception e) {
			return null;
		}
	}

	public static JSONObject parseObject(String json) {
		return JSON.parseObject(json);
	}

	/** A JSON array text as a list of beans; empty for "" or "null". */
	public static <T> List<T> getObjectsList(String json, Class<T> cls) {
		List<T> list = JSON.parseArray(json, cls);
		return list == null ? new ArrayList<T>() : list;
	}
}
