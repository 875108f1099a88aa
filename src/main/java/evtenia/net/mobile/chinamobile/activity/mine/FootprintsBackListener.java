/*
 * Handles the back button of the footprints screen. While the adapter is in search mode
 * (useAltSource true), it leaves search and restores the list state saved before the search;
 * otherwise it closes the activity. Each click runs between the trace engine's enter and exit
 * calls.
 */
package evtenia.net.mobile.chinamobile.activity.mine;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class FootprintsBackListener implements View.OnClickListener {
	final MyFootprintsActivity	activity;

	FootprintsBackListener(MyFootprintsActivity myFootprintsActivity) {
		activity = myFootprintsActivity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Search mode ends in this branch. The saved page, total and background state are copied
		// back, and each saved field is then set to -1.
		if (activity.adapter.useAltSource) {
			activity.searchEdit.setVisibility(View.INVISIBLE);
			activity.searchLayout.setVisibility(View.INVISIBLE);
			// The text is reset only when it is non-empty, which avoids a needless text change.
			String text = activity.searchEdit.getText().toString();
			if (!TextUtils.isEmpty(text)) {
				activity.searchEdit.setText("");
			}

			if (activity.searchEdit.isFocusable()) {
				activity.searchEdit.setFocusable(false);
			}
			if (activity.loadingView.getVisibility() == View.VISIBLE) {
				activity.loadingView.setVisibility(View.INVISIBLE);
			}
			if (activity.refreshView.getVisibility() == View.VISIBLE) {
				activity.refreshView.setVisibility(View.INVISIBLE);
			}
			// 隐藏键盘
			activity.inputManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
			// 退出搜索模式
			activity.searchText = "";
			activity.adapter.useAltSource = false;
			// 恢复总页码和总数量
			activity.currentPage = activity.lastPageRecord;
			activity.lastPageRecord = -1;
			activity.total = activity.lastTotal;
			activity.lastTotal = -1;
			// 恢复刷新状态
			activity.backgroundState = activity.lastBackgroundState;
			activity.lastBackgroundState = -1;
			// The adapter reloads its list before it is notified, so the restored list is what
			// gets drawn.
			activity.adapter.selectList();
			activity.adapter.notifyDataSetChanged();
			activity.refreshView.setTag(activity.backgroundState);
			activity.updateRefreshState();
		} else {
			activity.finish();
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
