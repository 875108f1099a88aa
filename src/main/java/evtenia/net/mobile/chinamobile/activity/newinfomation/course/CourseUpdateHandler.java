/*
 * Applies a finished load: it clears the fragment's loading flag, then either appends the
 * collected items and updates the no-more-data state, or shows the view chosen by the refreshView
 * tag.
 */
package evtenia.net.mobile.chinamobile.activity.newinfomation.course;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CourseUpdateHandler extends Handler{

	final CourseListFragment fragment;
	
	CourseUpdateHandler(CourseListFragment fragment) {
		this.fragment  = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {

		// Cleared first so that refresh accepts a new request even after a failure.
		fragment.loading = false;

		if (fragment.items.size() > 0) {

			fragment.adapter.addItems(fragment.items);
			fragment.loadingLayout.setVisibility(View.GONE);
			fragment.updateListState();

		} else {

			fragment.updateRefreshView();

		}

		
	}
	
}
