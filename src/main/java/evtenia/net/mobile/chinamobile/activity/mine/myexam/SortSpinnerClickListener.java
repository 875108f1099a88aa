/*
 * Opens the sort popup below the spinner, but only when sort labels exist. SortItemClickListener
 * later writes the chosen label into sortName.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SortSpinnerClickListener implements View.OnClickListener {
	final ExerciseListFragment fragment;

	SortSpinnerClickListener(ExerciseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (fragment.sortNames != null && fragment.sortNames.size() > 0) {
			fragment.showSortPopup(fragment.sortSpinner,
					fragment.sortName);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
