/*
 * Runnable that ToastHelper posts to the main thread to show a string resource. Under toastLock it
 * updates the shared toast's text and duration, or creates the toast from MlsApplication.instance
 * on first use, then shows it.
 */
package evtenia.net.mobile.chinamobile.utils;

import android.widget.Toast;

import evtenia.net.mobile.chinamobile.MlsApplication;

final class ToastResTask implements Runnable {
	final int resId;
	final int duration;

	ToastResTask(int resId, int duration) {
		this.resId = resId;
		this.duration = duration;
	}

	@Override
	public void run() {
		synchronized (ToastHelper.toastLock) {
			if (ToastHelper.toast != null) {
				ToastHelper.toast.setText(resId);
				ToastHelper.toast.setDuration(duration);
			} else {
				ToastHelper.toast = Toast.makeText(MlsApplication.instance, resId, duration);
			}
			ToastHelper.toast.show();
		}
	}
}
