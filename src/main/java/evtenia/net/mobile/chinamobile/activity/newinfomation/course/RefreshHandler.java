/*
 * Handles InfomationTabFragment's message 0. It clears loading, then either passes dataList to the
 * adapter, hides the loading layout and calls onLoadFinished, or, when dataList is empty, calls
 * updateFooterState.
 */
package evtenia.net.mobile.chinamobile.activity.newinfomation.course;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RefreshHandler extends Handler {
	final InfomationTabFragment owner;

	RefreshHandler(InfomationTabFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.loading = false;
		if (owner.dataList.size() > 0) {
			owner.adapter.addItems(owner.dataList);
			owner.loadingLayout.setVisibility(View.GONE);
			owner.onLoadFinished();
		}else{
			owner.updateFooterState();
		}
	}
}
