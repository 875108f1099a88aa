/*
 * Opens the shared dropdown with the year names, anchored to yearLayout with index 0. setItems
 * comes first because the quarter list shares the same adapter.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ScreenResetClickListener implements View.OnClickListener {
	final ExercisesScreenActivity activity;

	ScreenResetClickListener(ExercisesScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.dropdownAdapter.setItems(activity.yearNames);
		activity.toggleDropdown(activity.yearLayout, 0);
		NBSEventTraceEngine.onClickEventExit();
	}
}
