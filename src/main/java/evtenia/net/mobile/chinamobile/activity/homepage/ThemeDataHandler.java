/*
 * Handles the theme screen's load-finished message the same way as the more-data handler. It
 * clears loading, then appends a non-empty dataList and shows the list, or displays the refresh
 * state.
 */
package evtenia.net.mobile.chinamobile.activity.homepage;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ThemeDataHandler extends Handler {
	final HomePageThemeActivity activity;

	ThemeDataHandler(HomePageThemeActivity homePageThemeActivity) {
		activity = homePageThemeActivity;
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
