/*
 * Handles the cancel control on the course screen. Outside search mode it closes the activity. In
 * search mode it hides and empties the search box, hides the loading and retry views, cancels any
 * pending request and hides the soft keyboard. It then restores the paging values saved in
 * lastPage, lastTotal and lastBackgroundState, and resets each saved slot to -1 after reading it.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class CancelSearchClickListener implements View.OnClickListener {

	final LearnClassifyingActivity activity;
	
	CancelSearchClickListener(LearnClassifyingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		
		// The early return still calls the trace exit hook, so every enter call has a matching
		// exit.
		if (activity.listAdapter.useAltSource == false) {
			activity.finish();
			NBSEventTraceEngine.onClickEventExit();
			return;
		}
		
		activity.searchEdit.setVisibility(View.INVISIBLE);
		activity.searchLayout.setVisibility(View.INVISIBLE);

		if (!TextUtils.isEmpty(activity.searchEdit.getText().toString())) {
			activity.searchEdit.setText("");
		}

		if (activity.searchEdit.isFocusable()) {
			activity.searchEdit.setFocusable(false);
		}

		if (activity.loadingView.getVisibility() == View.VISIBLE) {
			activity.loadingView.setVisibility(View.INVISIBLE);
		}

		if (activity.clickRefreshView.getVisibility() == View.VISIBLE) {
			activity.clickRefreshView.setVisibility(View.INVISIBLE);
		}

		if (activity.request != null) {
			activity.request.cancel();
			LogUtils.logError("请求取消了");
		}

		
		activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
		
		activity.searchText = "";
		// The adapter leaves search mode before selectList runs, so the list is rebuilt from the
		// normal source; the retry view's tag then takes the restored background state.
		activity.listAdapter.useAltSource = false;
		activity.currentPage = activity.lastPage;
		activity.lastPage = -1;
		activity.total = activity.lastTotal;
		activity.lastTotal = -1;
		activity.backgroundState = activity.lastBackgroundState;
		activity.lastBackgroundState = -1;
		activity.listAdapter.selectList();
		activity.listAdapter.notifyDataSetChanged();
		activity.clickRefreshView.setTag(activity.backgroundState);
		
		activity.updateRefreshState();
		NBSEventTraceEngine.onClickEventExit();
		
	}
	
}
