/*
 * Runnable that ToastHelper posts to the main thread to show a text message. Under toastLock it
 * reuses the shared toast, setting its text and duration, or creates it from
 * MlsApplication.instance on first use, then shows it.
 */
package evtenia.net.mobile.chinamobile.utils;

import android.widget.Toast;

import evtenia.net.mobile.chinamobile.MlsApplication;

final class ToastTextTask implements Runnable {
	final CharSequence message;
	final int duration;

	ToastTextTask(CharSequence message, int duration) {
		this.message = message;
		this.duration = duration;
	}

	@Override
	public void run() {
		synchronized (ToastHelper.toastLock) {
			if (ToastHelper.toast != null) {
				ToastHelper.toast.setText(message);
				ToastHelper.toast.setDuration(duration);
			} else {
				ToastHelper.toast = Toast.makeText(MlsApplication.instance, message, duration);
			}
			ToastHelper.toast.show();
		}
	}
}
