package evtenia.net.mobile.chinamobile.activity.phppolls.fragment;

import android.widget.AbsListView;

/** As in learn/ListScrollListener: at the top with all rows but one showing, the list fits and the footer is updated. */
class SurveyScrollListener implements AbsListView.OnScrollListener {

	final SurveyListFragment2 fragment;

	SurveyScrollListener(SurveyListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem == 0 && visibleItemCount == totalItemCount - 1) {
			fragment.listView.updateFooterState(false, true);
		}
	}
}
