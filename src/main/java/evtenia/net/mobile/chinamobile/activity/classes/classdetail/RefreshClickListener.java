package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * The message view retries only in the failure state -1: the loading view comes back until the
 * next loading state arrives.
 */
class RefreshClickListener implements View.OnClickListener {
	final TrainClassDetailActivity activity;

	RefreshClickListener(TrainClassDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (activity.loadingState == -1) {
			activity.loadingLayout.setVisibility(View.VISIBLE);
			activity.messageRemindLayout.setVisibility(View.GONE);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
