/*
 * Runnable that requests the page held in InteractActivity.currentPage, passing the app type id
 * and an empty final argument.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import evtenia.net.mobile.chinamobile.AppConfig;

class InteractLoadRunnable implements Runnable {
	final InteractActivity activity;

	InteractLoadRunnable(InteractActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestPage(String.valueOf(activity.currentPage), AppConfig.appTypeId, "");
	}
}
