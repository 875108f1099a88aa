/*
 * Opens the shared dropdown with the quarter names, anchored to quarterLayout with index 1. The
 * items are set before toggling because the year list uses the same adapter.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ScreenConfirmClickListener implements View.OnClickListener {
	final ExercisesScreenActivity activity;

	ScreenConfirmClickListener(ExercisesScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.dropdownAdapter.setItems(activity.quarterNames);
		activity.toggleDropdown(activity.quarterLayout, 1);
		NBSEventTraceEngine.onClickEventExit();
	}
}
