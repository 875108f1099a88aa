/*
 * Applies a loaded page to LearnClassifyingActivity on the main thread: appends its courses, hides
 * the loading view, sets the header to title, sort and region labels joined by dots, stops the
 * pull refresh and clears isLoading.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class UpdateHandler extends Handler {

	final LearnClassifyingActivity activity;

	UpdateHandler(LearnClassifyingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		this.activity.listAdapter.appendItems(this.activity.courses);
		this.activity.loadingView.setVisibility(View.INVISIBLE);
		this.activity.classifyLabel = (this.activity.currentTitle + "." + this.activity.sortLabel + "." + this.activity.regionLabel);
		this.activity.headerTextView.setText(this.activity.classifyLabel);
		this.activity.courseListView.stopRefresh();
		this.activity.updateRefreshState();
		this.activity.isLoading = false;
	}

}
