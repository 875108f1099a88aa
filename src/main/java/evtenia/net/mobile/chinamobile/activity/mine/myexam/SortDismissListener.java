/*
 * Clears the fragment's popup reference when the sort popup closes, so the next open builds a new
 * popup.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.widget.PopupWindow;

class SortDismissListener implements PopupWindow.OnDismissListener {
	final ExerciseListFragment fragment;

	SortDismissListener(ExerciseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		fragment.sortPopup = null;
	}
}
