/*
 * Handles a click on the reload control: unless the last load returned no courses, it resets
 * paging to the first page, replaces the empty and error views with the loading view, and requests
 * courses again.
 */
package evtenia.net.mobile.chinamobile.activity.favorite.list;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class FavoriteReloadClickListener implements View.OnClickListener {
	
	final FavoriteInfoFragment owner;
	
	FavoriteReloadClickListener(FavoriteInfoFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// The trace exit call below runs whether or not a reload is started.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (!owner.searchEmpty) {
			owner.loadingView.setVisibility(View.VISIBLE);
			owner.errorView.setVisibility(View.GONE);
			owner.pageNumber = 1;
			owner.loadedCount = 0;
			owner.emptyView.setVisibility(View.GONE);
			owner.adapter.refreshing = false;
			owner.requestCourses("");
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
