/*
 * On click, leaves search mode in MyClassActivity. It hides the search widgets, the loading and
 * refresh views and the keyboard. It then restores the page, total and background state saved
 * before the search and switches the adapter back.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

final class MyClassSearchExitListener implements View.OnClickListener {

	final MyClassActivity activity;
	

	MyClassSearchExitListener(MyClassActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Nothing happens unless the adapter is in search mode.
		if (activity.adapter.searchMode) {
		
			activity.backView.setVisibility(View.INVISIBLE);
			activity.searchEdit.setVisibility(View.INVISIBLE);
			activity.searchLayout.setVisibility(View.INVISIBLE);
			if (!TextUtils.isEmpty(activity.searchEdit.getText()
					.toString()))
				activity.searchEdit.setText("");
			// Clearing focusable closes search, because MyClassSearchToggleListener reads
			// searchEdit.isFocusable() to decide whether to open the bar or to run a search.
			if (activity.searchEdit.isFocusable()) {
				activity.searchEdit.setFocusable(false);
			}
			if (activity.loadingView
					.getVisibility() == View.VISIBLE) {
				activity.loadingView
						.setVisibility(View.INVISIBLE);
			}
			if (activity.refreshView
					.getVisibility() == View.VISIBLE) {
				activity.refreshView
						.setVisibility(View.INVISIBLE);
			}
			activity.inputMethodManager.hideSoftInputFromWindow(
					activity.searchEdit.getWindowToken(), 0);
		
			// Search mode was on and was turned off. Restore previous
			// state before searching
			activity.searchText = "";
			activity.adapter.searchMode = false;
			// lastPage, lastTotal and lastBackgroundState hold the values from before the search;
			// each is reset to -1 once it has been restored.
			activity.page = activity.lastPage;
			activity.lastPage = -1;
			activity.total = activity.lastTotal;
			activity.lastTotal = -1;
			activity.backgroundState = activity.lastBackgroundState;
			activity.listView.setOfflineSearch(false);
			activity.lastBackgroundState = -1;

			// After switchList, the refresh view's tag is set to the restored background state so
			// the list state matches it.
			activity.adapter.switchList();
			activity.adapter.notifyDataSetChanged();
			activity.refreshView
					.setTag(Integer
							.valueOf(activity.backgroundState));
			// If offlineMode and pendingFlag are both set, the list auto-refreshes; otherwise only
			// updateListState runs.
			if ((activity.offlineMode) && (activity.pendingFlag)) {
				activity.listView.autoRefresh();
			} else {
				activity.updateListState();
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	
	
	
	
	
	
}
