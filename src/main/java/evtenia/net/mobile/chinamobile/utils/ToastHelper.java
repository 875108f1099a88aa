/*
 * Lets any thread show a toast by posting the work to a Handler on the main looper. Every overload
 * ends in showToast(CharSequence, int) or showToastRes(int, int). Their tasks reuse the single
 * shared toast below, so a new message replaces the current one instead of queueing behind it.
 */
package evtenia.net.mobile.chinamobile.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastHelper {
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	static Toast toast = null;
	static Object toastLock = new Object();
	
	/**
	 * 显示Toast
	 * 
	 * @param message
	 */
	public static void showToast(String message) {
		showToast(message, Toast.LENGTH_SHORT);
	}
	
	public static void showToast(int id) {
		showToastRes(id, Toast.LENGTH_SHORT);
	}

	public static void showToast(final CharSequence message, final int duration) {
		// Null and empty-string messages are dropped without posting anything.
		if (message != null && !message.equals("")) {
			mainHandler.post(new ToastTextTask(message, duration));
		}
	}
	
	public static void showToastRes(final int resid, final int duration){
		mainHandler.post(new ToastResTask(resid, duration));
	}


	public static void show(String message) {
		showToast(message);
	}

	public static void show(String message, int duration) {
		showToast(message, duration);
	}

	public static void show(int resid, int duration) {
		showToastRes(resid, duration);
	}

	public static void showToastRes(int resid) {
		showToastRes(resid, Toast.LENGTH_SHORT);
	}

	public static void showText(String message) {
		showToast(message);
	}
}
