/*
 * Reacts to list scrolling: it shows the pinned top header once the first visible row is past
 * index 1 and hides it otherwise, and it updates the footer when nearly every row fits on screen.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.view.View;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

	final LearnClassifyingActivity activity;
	
	ListScrollListener(LearnClassifyingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// This means the list is at the top with all but one row visible, for example 9 of 10.
		if (firstVisibleItem == 0 && visibleItemCount == totalItemCount -1) {
			activity.courseListView.updateFooterState(false, true);
		}
		
		if (firstVisibleItem > 1) {
			if (activity.topHeaderLayout.getVisibility() == View.GONE) {
				activity.topHeaderLayout.setVisibility(View.VISIBLE);
			}
		} else {
			activity.topHeaderLayout.setVisibility(View.GONE);
		}
	}
	
}
