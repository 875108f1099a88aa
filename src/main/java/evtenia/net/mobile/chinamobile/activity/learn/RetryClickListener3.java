/*
 * Retries a failed load: it shows the loading view, hides the retry view and reloads from page 1.
 * It queries the saved search text only when that text is non-empty and the adapter is in search
 * mode, and otherwise loads the default list.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RetryClickListener3 implements View.OnClickListener {

	final LearnClassifyingActivity activity;
	
	RetryClickListener3(LearnClassifyingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.clickRefreshView.setVisibility(View.INVISIBLE);
		activity.currentPage = 1;
		activity.listAdapter.firstPage = false;

		//触发搜索在线课程
		if (!TextUtils.isEmpty(activity.searchText) && activity.listAdapter.useAltSource) {
			activity.loadPage(activity.searchText);
		} else {
			activity.loadPage("");
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
