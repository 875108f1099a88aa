/*
 * Classifies the active connection and the screen density into small integer codes; getNetType
 * returns the same value as getNetworkType.
 */
package evtenia.net.mobile.chinamobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

/**
 * 网络类型与屏幕等级
 */
public class NetworkTypeUtil {

	/** 0 无网络，1 WIFI，2 移动网络 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing ConnectivityManager, no active network, or a network that is not yet connected
		// all give 0.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Any connected non-WIFI type, not only cellular, yields 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	public static int getNetType(Context context) {
		return getNetworkType(context);
	}

	/** 屏幕密度等级：0 ldpi，1 mdpi，2 hdpi，3 xhdpi，4 xxhdpi 及以上 */
	public static int getScreenLevel(Context context) {
		int dpi = context.getResources().getDisplayMetrics().densityDpi;
		// Boundaries are inclusive: 320 dpi (DENSITY_XHIGH) gives 3, 213 dpi gives 2, and 480 dpi
		// gives 4.
		if (dpi <= DisplayMetrics.DENSITY_LOW) {
			return 0;
		} else if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
			return 1;
		} else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
			return 2;
		} else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
			return 3;
		}
		return 4;
	}
}
