// Stand-in for the Gensee live-class SDK: RtComp turns a room's parameters into a session for RtSdk.
// initWithGensee reports onInited(sessionId) when the domain and the room number are given, else onErr.
// The rooms here are kept in this process: no server is asked.
package com.gensee.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;

import java.util.HashMap;
import java.util.Map;

public class RtComp {

	public interface Callback {
		void onInited(String sessionId);

		void onErr(int reason);
	}

	/** onErr reason: the parameters name no room. */
	public static final int ERR_PARAM = -1;

	private static final Map<String, InitParam> sessions = new HashMap<String, InitParam>();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final Context context;
	private volatile Callback callback;

	public RtComp(Context context, Callback callback) {
		this.context = context;
		this.callback = callback;
	}

	/** A null callback hears nothing more. */
	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void initWithGensee(final InitParam param) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Callback cb = callback;
				if (cb == null) {
					return;
				}
				if (isEmpty(param.getDomain()) || isEmpty(param.getNumber())) {
					cb.onErr(ERR_PARAM);
					return;
				}
				String sessionId = param.getDomain() + "/" + param.getNumber() + "/" + param.getUserId();
				synchronized (sessions) {
					sessions.put(sessionId, param);
				}
				cb.onInited(sessionId);
			}
		});
	}

	/** The parameters a session was made from, or null. */
	public static InitParam getSessionParam(String sessionId) {
		synchronized (sessions) {
			return sessions.get(sessionId);
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
