package evtenia.net.mobile.chinamobile.activity.newinfomation.course;

import android.widget.AbsListView;

class SecondScrollListener implements AbsListView.OnScrollListener {
	final InfomationSecondTabFragment fragment;

	SecondScrollListener(InfomationSecondTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// All rows but the footer fit on screen, so there is nothing more to pull up for.
		if (firstVisibleItem == 0 && visibleItemCount == totalItemCount - 1) {
			fragment.listView.updateFooterState(false, true);
		}
	}
}
