/*
 * Handles a retry click on the fragment's errorView footer. It shows the loading view, hides the
 * error view and reloads from page 1 in replace mode with the current pageTitle.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfavorites;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RefreshClickListener implements View.OnClickListener {
	final FavouriteCourseFragment fragment;

	RefreshClickListener(FavouriteCourseFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
		// The trace enter and exit calls bracket the handler and must stay paired.
		NBSEventTraceEngine.onClickEventEnter(v,this);
		fragment.loadingView.setVisibility(View.VISIBLE);
		fragment.errorView.setVisibility(View.INVISIBLE);
		fragment.pageNumber = 1;
		fragment.favouriteAdapter.appendMode=false;
		fragment.loadCourses(fragment.pageTitle);
		NBSEventTraceEngine.onClickEventExit();
	}
}
