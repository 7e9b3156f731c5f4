package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Stand-in for ShareSDK's third-party sign-in (a sign-in service, not rebuilt). One platform object
 * per name, so that what a sign-in stored in its PlatformDb is read back by name.
 */
public class ShareSDK {
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
	private static Context context;

	public static void initSDK(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static synchronized Platform getPlatform(String name) {
		Platform p = platforms.get(name);
		if (p == null) {
			p = "QQ".equals(name) ? new QQ(context) : "Wechat".equals(name) ? new Wechat(context) : new SinaWeibo(context);
			platforms.put(name, p);
		}
		return p;
	}
}
