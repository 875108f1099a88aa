// Stand-in for the Gensee live-class SDK: the SDK's log.
package com.gensee.utils;

import android.util.Log;

public class GenseeLog {
	public static void i(String msg) {
		Log.i("GenseeLog", String.valueOf(msg));
	}
}
