/*
 * encode adds no line breaks (NO_WRAP); decode uses the DEFAULT flags.
 */
package evtenia.net.mobile.chinamobile.utils;

import android.util.Base64;

/**
 * Base64 编码/解码
 */
public class Base64Encoder {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
