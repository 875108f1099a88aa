/*
 * Receives the load-finished message for the more-data screen and ignores its contents. It clears
 * the loading flag, then either appends dataList to the adapter and shows the list, or falls back
 * to the refresh state when nothing arrived.
 */
package evtenia.net.mobile.chinamobile.activity.homepage;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MoreDataHandler extends Handler {
	final HomePageMoreDataActivity activity;

	MoreDataHandler(HomePageMoreDataActivity homePageMoreDataActivity) {
		activity = homePageMoreDataActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loading = false;
		if (activity.dataList.size() > 0) {
			activity.adapter.addItems(activity.dataList);
			activity.loadingView.setVisibility(View.GONE);
			activity.updateListState();
		} else {
			activity.updateRefreshState();
		}
	}
}
