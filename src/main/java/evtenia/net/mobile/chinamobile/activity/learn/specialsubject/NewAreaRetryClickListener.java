/*
 * The retry button shows the loading view and hides the refresh view. It then sets pageIndex back
 * to 1, so loading restarts from the first page, and calls startLoading.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class NewAreaRetryClickListener implements View.OnClickListener {

		final NewSpecailAreaDetailActivity activity;

		NewAreaRetryClickListener(NewSpecailAreaDetailActivity activity) {
			this.activity = activity;
		}
		@Override
		public void onClick(View view) {
			NBSEventTraceEngine.onClickEventEnter(view, this);
			activity.loadingView.setVisibility(View.VISIBLE);
			activity.refreshView.setVisibility(View.INVISIBLE);
			activity.pageIndex =1;
			activity.startLoading();
			NBSEventTraceEngine.onClickEventExit();
		}
	}
