/*
 * Runnable that requests the topic page held in InteractDetailActivity.currentPage, passing the
 * app type id and an empty final argument.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import evtenia.net.mobile.chinamobile.AppConfig;

class DetailLoadRunnable implements Runnable {
	final InteractDetailActivity activity;

	DetailLoadRunnable(InteractDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.sendTopicRequest(String.valueOf(activity.currentPage), AppConfig.appTypeId, "");
	}
}
