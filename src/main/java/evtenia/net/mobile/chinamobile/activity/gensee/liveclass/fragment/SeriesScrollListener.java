package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import android.widget.AbsListView;

/** As in learn/ListScrollListener: at the top with all rows but one showing, the list fits and the footer is updated. */
class SeriesScrollListener implements AbsListView.OnScrollListener {

	final SeriesSpecialDetailActivity activity;

	SeriesScrollListener(SeriesSpecialDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem == 0 && visibleItemCount == totalItemCount - 1) {
			activity.listView.updateFooterState(false, true);
		}
	}
}
