/*
 * On click, retries a MyClassActivity load from page 1, showing the loading view and hiding the
 * refresh view.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

final class MyClassSearchBarListener implements View.OnClickListener {
	final MyClassActivity activity;
	


	MyClassSearchBarListener(MyClassActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.refreshView.setVisibility(View.INVISIBLE);
		activity.page = 1;
		activity.adapter.refreshed = false;
		// The stored searchText is used only while the adapter is in search mode and the text is
		// not empty; otherwise the full list is loaded with an empty query.
		if (TextUtils.isEmpty(activity.searchText) || (!activity.adapter.searchMode)) {
			activity.loadPage("");
		} else {
			activity.loadPage(activity.searchText);
		}
		NBSEventTraceEngine.onClickEventExit();

	}
}
