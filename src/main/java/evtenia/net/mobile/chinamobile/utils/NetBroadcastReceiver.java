/*
 * Fans out each connectivity broadcast to every listener in the shared static list, which other
 * code fills and empties directly.
 */
package evtenia.net.mobile.chinamobile.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态变化广播（CONNECTIVITY_CHANGE），通知所有已登记的监听者
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

	public static List<NetworkChangeListener> listeners = new ArrayList<NetworkChangeListener>();

	@Override
	public void onReceive(Context context, Intent intent) {
		// Iterates over a copy so that a listener which removes itself inside onNetChange cannot
		// break the loop.
		for (NetworkChangeListener listener : new ArrayList<NetworkChangeListener>(listeners)) {
			listener.onNetChange();
		}
	}

	public static interface NetworkChangeListener {
		void onNetChange();
	}
}
