/*
 * Keeps HTTP cookies in memory keyed by name@domain and mirrors each change into a private
 * SharedPreferences file, storing each cookie as Base64 of a serialized SerializableCookie. The
 * constructor reloads that file, so a new instance sees cookies saved by earlier ones. The public
 * methods are synchronized on the instance.
 */
package evtenia.net.mobile.chinamobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * 会话 Cookie 存储：服务器返回的 Cookie 保存在 SharedPreferences 中，应用重启后仍可取回
 */
public class UserSession {

	private static final String PREFS = "CookiePrefsFile";

	private final SharedPreferences prefs;
	private final Map<String, Cookie> cookies = new LinkedHashMap<String, Cookie>();

	public UserSession(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			Cookie cookie = decode((String) entry.getValue());
			// Entries that fail to decode or have expired are left out of memory but stay in the
			// file.
			if (cookie != null && !cookie.isExpired(new Date())) {
				cookies.put(entry.getKey(), cookie);
			}
		}
	}

	/** 保存（或替换同名同域的）Cookie；已过期的 Cookie 被删除 */
	public synchronized void addCookie(Cookie cookie) {
		// E.g. name "sid" with domain "d" is stored under "sid@d", so a later cookie with the same
		// name and domain replaces it both in memory and in the file.
		String key = cookie.getName() + "@" + cookie.getDomain();
		if (cookie.isExpired(new Date())) {
			cookies.remove(key);
			prefs.edit().remove(key).commit();
		} else {
			cookies.put(key, cookie);
			prefs.edit().putString(key, encode(cookie)).commit();
		}
	}

	public synchronized List<Cookie> getCookies() {
		// Returns a copy in insertion order, so callers cannot change the stored set through it.
		return new ArrayList<Cookie>(cookies.values());
	}

	public synchronized void clear() {
		cookies.clear();
		prefs.edit().clear().commit();
	}

	private static String encode(Cookie cookie) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(new SerializableCookie(cookie));
			out.close();
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	private static Cookie decode(String text) {
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
			return ((SerializableCookie) in.readObject()).getCookie();
		} catch (Exception e) {
			return null;
		}
	}
}
