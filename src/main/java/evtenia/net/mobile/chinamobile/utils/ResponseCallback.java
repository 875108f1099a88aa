/*
 * Receives the outcome of an asynchronous HttpRequest2: data, failure, or cancellation.
 */
package evtenia.net.mobile.chinamobile.utils;

public interface ResponseCallback {

	public void onSuccess(byte[] data);

	public void enterOfflineMode();

	public void onCancelled();
}
