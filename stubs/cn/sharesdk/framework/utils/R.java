// Stand-in for ShareSDK's resource helper: getCachePath gives a cache folder, made if missing, ending in "/".
package cn.sharesdk.framework.utils;

import android.content.Context;

import java.io.File;

public class R {

	private R() {
	}

	public static String getCachePath(Context context, String category) {
		File dir = new File(context.getCacheDir(), category == null ? "ShareSDK" : "ShareSDK/" + category);
		dir.mkdirs();
		return dir.getPath() + "/";
	}
}
