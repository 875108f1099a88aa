/*
 * Handles a tap on the search box. Unless a search is loading, it empties the box and loads the
 * stored history for the current search style into searchHistory. It then swaps the results list
 * for the history list and shows the keyboard. The history key is picked by matching searchStyle
 * against six style names; any other style loads nothing and redisplays whatever searchHistory
 * already holds.
 */
package evtenia.net.mobile.chinamobile.activity.search;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.CacheKeys;

class SearchBoxClickListener implements View.OnClickListener {

	final SearchActivity activity;
	
	SearchBoxClickListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Taps while isLoading is set do nothing apart from the trace calls.
		if (!activity.isLoading) {
			// One side of this test holds for any text, so the box is always emptied.
			if (!activity.searchEditText.getText().toString().trim().isEmpty()
                    || "".equals(activity.searchEditText.getText().toString().trim())) {
                activity.searchEditText.setText("");
            }
			// 加载历史记录
			if (activity.searchStyle.equals("课程")) {
				activity.loadHistory(activity.searchHistory, CacheKeys.courseHistoryKey);
			} else if (activity.searchStyle.equals("专区")) {
				activity.loadHistory(activity.searchHistory, CacheKeys.zoneHistoryKey);
			} else if (activity.searchStyle.equals("资讯")) {
				activity.loadHistory(activity.searchHistory, CacheKeys.newsHistoryKey);
			} else if (activity.searchStyle.equals("投票")) {
				activity.loadHistory(activity.searchHistory, CacheKeys.voteHistoryKey);
			} else if (activity.searchStyle.equals("培训班")) {
				activity.loadHistory(activity.searchHistory, CacheKeys.trainHistoryKey);
			} else if (activity.searchStyle.equals("直播")) {
				activity.loadHistory(activity.searchHistory, CacheKeys.liveHistoryKey);
			}
			// The adapter is notified after the history load so the list redraws from
			// searchHistory.
			activity.historyAdapter.notifyDataSetChanged();
			activity.deleteIcon.setVisibility(View.INVISIBLE);
			// The history container and list replace the header view and results list until a
			// search is started again.
			activity.historyContainer.setVisibility(View.VISIBLE);
			activity.headView.setVisibility(View.GONE);
			activity.historyListView.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
			// 弹出键盘
			activity.inputMethodManager.showSoftInput(
					activity.searchEditText,
					InputMethodManager.SHOW_FORCED);
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
