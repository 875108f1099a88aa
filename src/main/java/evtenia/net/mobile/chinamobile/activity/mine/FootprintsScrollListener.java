package evtenia.net.mobile.chinamobile.activity.mine;

import android.widget.AbsListView;

class FootprintsScrollListener implements AbsListView.OnScrollListener {
	final MyFootprintsActivity activity;

	FootprintsScrollListener(MyFootprintsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// All rows but the footer fit on screen, so there is nothing more to pull up for.
		if (firstVisibleItem == 0 && visibleItemCount == totalItemCount - 1) {
			activity.listView.updateFooterState(false, true);
		}
	}
}
