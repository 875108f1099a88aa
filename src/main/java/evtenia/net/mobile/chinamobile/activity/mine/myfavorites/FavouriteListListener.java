/*
 * Connects XListView gestures to the fragment's paging. Refresh reloads from page 1, pulling only
 * updates the shown time, and load more continues with the current pageTitle as keywords.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfavorites;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class FavouriteListListener implements XListView.XListViewListener {

	FavouriteListListener(FavouriteCourseFragment fragment){
		this.fragment=fragment;
	}

	final FavouriteCourseFragment fragment;

	@Override
	public void onRefresh() {
		fragment.favouriteAdapter.appendMode = false;
		fragment.pageNumber = 1;
		fragment.loadCourses(fragment.pageTitle);
	}

	@Override
	public void onPulling() {
		fragment.lastUpdateTime = new Date();
		fragment.listView.setRefreshTime(DateUtils.formatDate(fragment.lastUpdateTime));
	}

	@Override
	public void onLoadMore() {
		// Once every item is shown, for example 12 of an itemCount of 12, load more starts over at
		// page 1 in replace mode.
		if (fragment.favouriteAdapter.getCount() >= fragment.itemCount) {
			fragment.pageNumber = 1;
			fragment.favouriteAdapter.appendMode = false;
		}
		fragment.loadCourses(fragment.pageTitle);
	}
}
