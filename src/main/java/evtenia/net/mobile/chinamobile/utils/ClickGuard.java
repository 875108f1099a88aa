/*
 * Treats a call within 500 ms of the last accepted call as fast; fast calls keep the old
 * timestamp.
 */
package evtenia.net.mobile.chinamobile.utils;

public class ClickGuard {

	private static long lastClickTime;

	public static synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

}
