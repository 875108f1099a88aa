/*
 * Runs the search button of MyClassActivity in two steps. A click while searchEdit is not
 * focusable opens the search bar, empties the box and calls enterSearchMode. A later click runs
 * the search: it empties the list, resets page and total, reads the trimmed text into searchText
 * and hides the keyboard. Offline, it reads matching items from the local data source and sends
 * message 0 to the handler; online, it sets pendingFlag and calls loadPage.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.MlsApplication;

final class MyClassSearchToggleListener implements View.OnClickListener {
	final MyClassActivity activity;
	
	MyClassSearchToggleListener(MyClassActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// searchEdit's focusable flag is the open or closed state of search;
		// MyClassSearchExitListener clears it again.
		if (!activity.searchEdit.isFocusable()) {
			activity.refreshView.setTag(Integer.valueOf(0));
			activity.backView.setVisibility(View.VISIBLE);
			activity.searchEdit.setVisibility(View.VISIBLE);
			activity.searchLayout.setVisibility(View.VISIBLE);

			activity.searchEdit.setFocusable(true);
			activity.searchEdit.setFocusableInTouchMode(true);

			if (!activity.searchEdit.getText()
					.toString().trim().isEmpty()) {
				activity.searchEdit.setText("");
			}
			activity.enterSearchMode();
		} else {
			if (activity.loadingView
					.getVisibility() == View.INVISIBLE) {
				activity.loadingView
						.setVisibility(View.VISIBLE);
			}
			activity.backView.setVisibility(View.VISIBLE);
			activity.refreshView.setTag(Integer.valueOf(0));
			activity.adapter.refreshed = false;
			// Only a non-empty adapter is emptied, by clearing items and passing the empty list
			// back.
			if (activity.adapter.getCount() > 0) {
				activity.items.clear();
				activity.adapter.setSubjects(activity.items);
			}
			activity.page = 1;
			activity.total = 0;
			activity.updateListState();
			activity.searchText = activity.searchEdit
					.getText().toString().trim();
			activity.inputMethodManager
					.hideSoftInputFromWindow(
							activity.searchEdit
									.getWindowToken(),
							0);

			// Load search content from local database
			if (MlsApplication.instance.getNetworkType() == -1) {
				activity.listView.setOfflineSearch(true);
				// items is replaced by the local query result rather than appended to, and message
				// 0 then shows it.
				activity.items = activity.dataSource.getSpecials("class",
						activity.searchText);
				activity.handler.sendEmptyMessage(0);
			} // Load from network
			else {
				activity.pendingFlag = true;
				activity.loadingView
						.setVisibility(View.VISIBLE);
				activity.loadPage(activity.searchText);
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
