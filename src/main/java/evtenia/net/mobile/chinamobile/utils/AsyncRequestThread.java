/*
 * Thread used by startAsync that sends the request and calls the callback on this same thread, so
 * the callback must be set before starting.
 */
package evtenia.net.mobile.chinamobile.utils;

class AsyncRequestThread extends Thread {

	final HttpRequest2 request;

	AsyncRequestThread(HttpRequest2 request) {
		this.request = request;
	}

	public void run() {

		byte[] data = request.send();

		if (data != null) {
			HttpRequest2.lastResponseTime = System.currentTimeMillis();
			request.callback.onSuccess(data);
		} else {
			request.callback.enterOfflineMode();
		}
	}
}
