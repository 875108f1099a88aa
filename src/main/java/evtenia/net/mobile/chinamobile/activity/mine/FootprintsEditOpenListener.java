/*
 * Reloads the footprint list from page 1 with the loading view shown. The stored searchText is the
 * keyword only when it is non-empty and the adapter is in search mode; otherwise an empty keyword
 * loads the full list.
 */
package evtenia.net.mobile.chinamobile.activity.mine;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class FootprintsEditOpenListener implements View.OnClickListener {
	final MyFootprintsActivity	activity;

	FootprintsEditOpenListener(MyFootprintsActivity myFootprintsActivity) {
		activity = myFootprintsActivity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.refreshView.setVisibility(View.INVISIBLE);

		activity.currentPage = 1;
		activity.adapter.firstPage = Boolean.FALSE;
		if (!TextUtils.isEmpty(activity.searchText) && activity.adapter.useAltSource) {
			activity.loadData(activity.searchText);
		} else {
			activity.loadData("");
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
