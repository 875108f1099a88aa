/*
 * Sets LearnClassifyingActivity's filterType from the checked sort button (H, N or P) and reloads
 * the course list from its first page with an empty keyword, behind a wait dialog.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.widget.RadioGroup;

import evtenia.net.mobile.chinamobile.R;

class SortCheckListener implements RadioGroup.OnCheckedChangeListener {

	final LearnClassifyingActivity activity;

	SortCheckListener(LearnClassifyingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case  R.id.rb_best_hot:
			this.activity.filterType = "H";
			break;
		case        R.id.rb_best_new:
			this.activity.filterType = "N";
			break;
		case R.id.rb_evaluate:
		  this.activity.filterType = "P";
			break;
		}
		// An unmatched id keeps the previous filterType but still triggers the reload.
		this.activity.showWaitDialog(R.string.course_loading_wait);
		this.activity.listAdapter.firstPage = false;
		this.activity.currentPage = 1;
		this.activity.sendRequest("");
	}

}
