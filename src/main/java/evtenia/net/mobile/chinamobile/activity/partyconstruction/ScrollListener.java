package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.widget.AbsListView;

/** As in learn/ListScrollListener: at the top with all rows but one showing, the list fits and the footer is updated. */
class ScrollListener implements AbsListView.OnScrollListener {

	final PartySpecialAreaDetailActivity activity;

	ScrollListener(PartySpecialAreaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem == 0 && visibleItemCount == totalItemCount - 1) {
			activity.searchListView.updateFooterState(false, true);
		}
	}
}
