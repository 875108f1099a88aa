package evtenia.net.mobile.chinamobile.activity.mine.personinfo;

import android.view.View;
import android.widget.AbsListView;

/**
 * Pins the date-pick header at the top once the list header and the first row have scrolled away.
 */
class ScrollListener implements AbsListView.OnScrollListener {
	final LearnTimeActivity activity;

	ScrollListener(LearnTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem > 1) {
			activity.topHeaderLayout.setVisibility(View.VISIBLE);
		} else {
			activity.topHeaderLayout.setVisibility(View.GONE);
		}
	}
}
