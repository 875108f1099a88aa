/*
 * Binds the fragment's itemList for any posted message, hides the loading view, updates the footer
 * and refresh time, then clears resumed so loadSubjects accepts the next request.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SubjectUpdateHandler extends Handler {
	final SubjectListFragment fragment;

	SubjectUpdateHandler(SubjectListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void handleMessage(Message message) {
		fragment.subjectAdapter.setSubjects(fragment.itemList);
		fragment.loadingView.setVisibility(View.INVISIBLE);
		fragment.refreshListState();
		fragment.resumed = false;
	}
}
