package com.zalbero.rongkun.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;

/** The stand-in's accounts: register, codes, passwords, third-party links, settings, feedback. */
class Account {
	private static final String[] PLATFORMS = { "qq", "wx", "sina" };
	private static final Random random = new Random();

	/**
	 * An SMS code, printed. The app compares it before it sends, so it is in the answer too; register
	 * and reset take it back and check it here.
	 */
	static JSONObject sendCode(ApiServer api, Map<String, String> p) {
		boolean known = api.user("mobile", p.get("mobile")) != null;
		if ("1".equals(p.get("t")) && known) {
			return ApiServer.fail("该手机号已注册");
		}
		if ("2".equals(p.get("t")) && !known) {
			return ApiServer.fail("该手机号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		System.out.println("验证码 " + p.get("mobile") + ": " + code);
		api.codes.put(p.get("mobile"), code);
		return ApiServer.ok("验证码已发送").fluentPut("code", code);
	}

	static JSONObject create(ApiServer api, String mobile, String password) {
		JSONObject user = new JSONObject().fluentPut("uid", "u" + api.nextId()).fluentPut("mobile", mobile)
				.fluentPut("password", password).fluentPut("nickname", mobile).fluentPut("avatar", "")
				.fluentPut("qqUid", "").fluentPut("wxUid", "").fluentPut("sinaUid", "").fluentPut("notice", "1");
		api.users.add(user);
		return user;
	}

	/** Whether the call sends back the code last sent to mobile; a code serves once. */
	private static boolean codeMatches(ApiServer api, String mobile, String code) {
		return api.codes.remove(mobile, code);
	}

	static JSONObject register(ApiServer api, Map<String, String> p) {
		if (api.user("mobile", p.get("username")) != null) {
			return ApiServer.fail("该手机号已注册");
		}
		if (!codeMatches(api, p.get("username"), p.get("code"))) {
			return ApiServer.fail("验证码错误");
		}
		create(api, p.get("username"), p.get("password"));
		return ApiServer.ok("注册成功");
	}

	static JSONObject forgetPassword(ApiServer api, Map<String, String> p) {
		JSONObject user = api.user("mobile", p.get("mobile"));
		if (user == null) {
			return ApiServer.fail("该手机号未注册");
		}
		if (!codeMatches(api, p.get("mobile"), p.get("code"))) {
			return ApiServer.fail("验证码错误");
		}
		user.put("password", p.get("password"));
		return ApiServer.ok("密码已重置");
	}

	/** The platform ("qq", "wx", "sina") whose id the call sends, as t or as one of its ids. */
	private static String platform(Map<String, String> p) {
		for (String t : PLATFORMS) {
			if (t.equals(p.get("t")) || p.containsKey(t + "Uid") && !p.containsKey("t")) {
				return t;
			}
		}
		return null;
	}

	static JSONObject login3PL(ApiServer api, Map<String, String> p) {
		String t = platform(p);
		String id = t == null ? null : p.get(t + "Uid");
		JSONObject user = id == null || id.isEmpty() ? null : api.user(t + "Uid", id);
		if (user == null) {
			return new JSONObject().fluentPut("errno", "-2").fluentPut("errmsg", "该账号未绑定");
		}
		return ApiServer.ok("登录成功").fluentPut("uid", user.getString("uid"));
	}

	/** A refusal when the call's third-party id is linked to an account other than user; else null. */
	private static JSONObject boundElsewhere(ApiServer api, String t, Map<String, String> p, JSONObject user) {
		JSONObject holder = "".equals(p.get(t + "Uid")) ? null : api.user(t + "Uid", p.get(t + "Uid"));
		return holder == null || holder == user ? null : ApiServer.fail("该第三方账号已绑定其他账号");
	}

	/** Links a third-party id to a phone account: the password is checked, or the account is made. */
	static JSONObject pinless3PL(ApiServer api, Map<String, String> p) {
		String t = platform(p);
		if (t == null) {
			return ApiServer.fail("缺少第三方账号");
		}
		String mobile = p.get("mobile");
		if (mobile == null || !mobile.matches("1[3-9]\\d{9}") || p.get("password") == null || p.get("password").isEmpty()) {
			return ApiServer.fail("请输入正确的手机号和密码");
		}
		JSONObject user = api.user("mobile", mobile);
		JSONObject refused = boundElsewhere(api, t, p, user);
		if (refused != null) {
			return refused;
		}
		if (user == null) {
			user = create(api, p.get("mobile"), p.get("password"));
			if (p.get("nickname") != null) {
				user.put("nickname", p.get("nickname"));
			}
		} else if (!user.getString("password").equals(p.get("password"))) {
			return ApiServer.fail("密码错误");
		}
		user.put(t + "Uid", p.get(t + "Uid"));
		return ApiServer.ok("绑定成功").fluentPut("uid", user.getString("uid"));
	}

	static JSONObject bindStatus(JSONObject user) {
		JSONObject answer = ApiServer.ok("");
		for (String t : PLATFORMS) {
			answer.put(t + "Uid", user.getString(t + "Uid").isEmpty() ? "0" : "1");
		}
		return answer;
	}

	static JSONObject bind(ApiServer api, JSONObject user, Map<String, String> p) {
		String t = platform(p);
		if (t == null) {
			return ApiServer.fail("缺少第三方账号");
		}
		JSONObject refused = boundElsewhere(api, t, p, user);
		if (refused != null) {
			return refused;
		}
		user.put(t + "Uid", p.get(t + "Uid"));
		return ApiServer.ok("绑定成功");
	}

	static JSONObject unbind(JSONObject user, Map<String, String> p) {
		String t = platform(p);
		if (t == null) {
			return ApiServer.fail("缺少第三方账号");
		}
		user.put(t + "Uid", "");
		return ApiServer.ok("解除绑定成功");
	}

	static JSONObject updatePassword(JSONObject user, Map<String, String> p) {
		if (!user.getString("password").equals(p.get("oldPassword"))) {
			return ApiServer.fail("原密码错误");
		}
		user.put("password", p.get("newPassword"));
		return ApiServer.ok("密码已更改");
	}

	static JSONObject toggleNotice(JSONObject user) {
		user.put("notice", "1".equals(user.getString("notice")) ? "0" : "1");
		return ApiServer.ok("1".equals(user.getString("notice")) ? "已开启推送" : "已关闭推送");
	}

	static JSONObject opinion(ApiServer api, JSONObject user, Map<String, String> p) {
		if (p.get("content") == null || p.get("content").trim().isEmpty()) {
			return ApiServer.fail("反馈内容不能为空");
		}
		api.data.getJSONArray("opinions").add(new JSONObject().fluentPut("uid", user.getString("uid")).fluentPut("content", p.get("content")));
		return ApiServer.ok("感谢您的反馈");
	}

	/** Schools (no parentid) or a school's faculties, as a bare array. */
	static JSONArray linkage(ApiServer api, Map<String, String> p) {
		String parent = p.getOrDefault("parentid", "0");
		JSONArray list = new JSONArray();
		for (JSONObject row : ApiServer.rows(api.data.getJSONArray("linkage"))) {
			if ("3380".equals(p.get("keyid")) && row.getString("parentid").equals(parent)) {
				list.add(new JSONObject().fluentPut("linkageid", row.getString("linkageid")).fluentPut("name", row.getString("name")));
			}
		}
		return list;
	}
}
