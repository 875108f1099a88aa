/*
 * Watches scrolling on the subject list and resets its footer when the list sits at the top with
 * all rows but one visible.
 */
package evtenia.net.mobile.chinamobile.activity.newinfomation.course;

import android.widget.AbsListView;

class SubjectScrollListener implements AbsListView.OnScrollListener {

	final SubjectListFragment fragment;
	
	SubjectScrollListener(SubjectListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// For example first 0, visible 14, total 15 satisfies the test, and the footer is updated
		// with both flags false.
		if (firstVisibleItem == 0
				&& visibleItemCount == totalItemCount - 1) {
			fragment.listView.updateFooterState(false, false);
		}

	}
	
}
