/*
 * Pull-to-refresh and load-more callbacks for the topic list of InteractDetailActivity, all acting
 * on that activity's isLoading, currentPage and refreshDate fields.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import java.util.Date;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class DetailRefreshListener implements XListView.XListViewListener {

	final InteractDetailActivity activity;

	DetailRefreshListener(InteractDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// Skipped while a request is in flight, so a pull during loading sends nothing.
		if (!activity.isLoading) {
			activity.currentPage = 1;
			activity.sendTopicRequest(String.valueOf(activity.currentPage), AppConfig.appTypeId, "");
		}
	}

	@Override
	public void onPulling() {
		activity.refreshDate = new Date();
		activity.listView.setRefreshTime(DateUtils.formatRefreshTime(activity.refreshDate));
	}

	@Override
	public void onLoadMore() {
		if (!activity.isLoading) {
			// Example: with total 30 and 30 rows shown the page resets to 1; with 20 rows the
			// current page is sent unchanged.
			if (activity.adapter.getCount() >= activity.total)
				activity.currentPage = 1;
			activity.sendTopicRequest(String.valueOf(activity.currentPage), AppConfig.appTypeId, "");
		}
	}

}
