package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import android.widget.AbsListView;

import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

/** As in learn/ListScrollListener: at the top with all rows but one showing, the list fits and the footer is updated. */
public class LiveTableScrollListener implements AbsListView.OnScrollListener {

	final XListView listView;

	public LiveTableScrollListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem == 0 && visibleItemCount == totalItemCount - 1) {
			listView.updateFooterState(false, true);
		}
	}
}
