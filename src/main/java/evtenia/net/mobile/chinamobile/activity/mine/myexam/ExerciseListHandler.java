/*
 * Applies a finished list request to ExerciseListFragment. Every code first pushes exams into the
 * adapter, hides the loading view, refreshes the no-more-data state and clears the resumed guard;
 * then 0 shows the list, 1 the not-found view and 2 the error view.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ExerciseListHandler extends Handler {
	final ExerciseListFragment fragment;

	ExerciseListHandler(ExerciseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.adapter.setExercises(fragment.exams);
		fragment.loadingLayout.setVisibility(View.INVISIBLE);
		fragment.updateRefreshState();
		fragment.resumed = false;
		switch (msg.what) {
		case 0:
			fragment.refreshView.setVisibility(View.GONE);
			fragment.listView.setVisibility(View.VISIBLE);
			break;

		case 1:
			// The numbering is crossed here: message 1 maps to showEmptyState(2), the not-found
			// image.
			fragment.showEmptyState(2);
			break;
		case 2:
			fragment.showEmptyState(1);
			break;
		}
	}
}
