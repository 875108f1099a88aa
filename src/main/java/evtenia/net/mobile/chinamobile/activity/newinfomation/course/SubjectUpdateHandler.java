/*
 * Applies a finished load to SubjectListFragment: it clears loading, then appends the items and
 * updates the no-more-data state, or shows the refresh view for the current tag state.
 */
package evtenia.net.mobile.chinamobile.activity.newinfomation.course;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SubjectUpdateHandler extends Handler{

	final SubjectListFragment fragment;
	
	SubjectUpdateHandler(SubjectListFragment fragment) {
		this.fragment  = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {

		// Reset before anything else so a failed load does not block the next refresh.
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
