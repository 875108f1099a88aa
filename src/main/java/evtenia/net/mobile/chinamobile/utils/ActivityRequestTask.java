/*
 * Background body of runAsync: sends the request on the worker thread, then posts the result to
 * the activity's UI thread unless the callback is unset or cancel cleared the worker.
 */
package evtenia.net.mobile.chinamobile.utils;

import android.app.Activity;

class ActivityRequestTask implements Runnable {

	final HttpRequest2 request;
	final Activity activity;

	ActivityRequestTask(HttpRequest2 request, Activity activity) {

		this.request = request;
		this.activity = activity;
	}

	public void run() {

		byte[] data = request.send();

		if (request.callback != null) {
			// A null worker means the request was cancelled.
			if (request.worker != null) {
				activity.runOnUiThread(new ResultDeliveryTask(this, data));
			}
		}

		request.worker = null;
	}
}
