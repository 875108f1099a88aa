/*
 * Sets LearnClassifyingActivity's pageId from the checked study-type button (all 0, self study 1,
 * guide learn 2) and reloads the list from page 1 with an empty keyword.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.widget.RadioGroup;

import evtenia.net.mobile.chinamobile.R;

class FilterCheckListener implements RadioGroup.OnCheckedChangeListener {

	final LearnClassifyingActivity activity;

	FilterCheckListener(LearnClassifyingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_all_second:
			this.activity.pageId = 0;
			break;
		case R.id.rb_self_study:
			this.activity.pageId = 1;
			break;
		case R.id.rb_guide_learn:
			this.activity.pageId = 2;
			break;
		}
		// An unmatched id keeps the previous pageId but still triggers the reload.
		this.activity.showWaitDialog(R.string.course_loading_wait);
		this.activity.listAdapter.firstPage = false;
		this.activity.currentPage = 1;
		this.activity.sendRequest("");
	}

}
