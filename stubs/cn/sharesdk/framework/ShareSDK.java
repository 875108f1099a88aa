// Stand-in for ShareSDK's entry point: initSDK/stopSDK and getPlatform(name) for the platforms the app names.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	private ShareSDK() {
	}

	public static synchronized void initSDK(Context context) {
		if (!platforms.isEmpty()) {
			return;
		}
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		for (Platform platform : new Platform[] { new ShortMessage(app), new Wechat(app), new WechatMoments(app),
				new QQ(app) }) {
			platforms.put(platform.getName(), platform);
		}
	}

	/** The platform of that name, or null before initSDK. */
	public static synchronized Platform getPlatform(Context context, String name) {
		return platforms.get(name);
	}

	public static synchronized void stopSDK(Context context) {
		platforms.clear();
	}
}
