/*
 * Applies a sort choice from the popup. It shows the label, maps it to sortType, restarts paging,
 * fetches again, then closes the popup.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SortItemClickListener implements AdapterView.OnItemClickListener {
	final ExerciseListFragment fragment;

	final TextView sortText;

	SortItemClickListener(ExerciseListFragment fragment, TextView sortText) {
		this.fragment = fragment;
		this.sortText = sortText;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(v, position, this);
		String label = fragment.sortAdapter.getItem(position).toString();

		sortText.setText(label);
		// Only the two labels built in ExerciseListFragment are matched; any other label keeps the
		// previous sortType.
		if (label.equals("按最新上传顺序")) {
			fragment.sortType = 1;

		} else if (label.equals("按最热上传顺序")) {
			fragment.sortType = 2;

		}

		fragment.adapter.replace = false;
		fragment.pageNumber = 1;
		fragment.itemCount = 0;
		// It passes an empty title and calls requestExercises directly, so the resumed guard in
		// loadData is not consulted.
		fragment.requestExercises("");
		fragment.sortPopup.dismiss();
		NBSEventTraceEngine.onItemClickExit();
	}
}
