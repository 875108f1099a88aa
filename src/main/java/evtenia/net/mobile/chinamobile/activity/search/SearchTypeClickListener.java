/*
 * Hides the history layout and clears the stored search history whose key matches the current
 * searchStyle. Six style names map to six history keys.
 */
package evtenia.net.mobile.chinamobile.activity.search;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.CacheKeys;

class SearchTypeClickListener implements View.OnClickListener {

	final SearchActivity activity;
	
	SearchTypeClickListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// The layout is hidden before the key is matched, so a style outside the six still hides
		// it while clearing nothing.
		activity.historyLayout.setVisibility(View.GONE);
		if (activity.searchStyle.equals("课程")) {
			activity.clearHistory(CacheKeys.courseHistoryKey);
		} else if (activity.searchStyle.equals("专区")) {
			activity.clearHistory(CacheKeys.zoneHistoryKey);
		} else if (activity.searchStyle.equals("资讯")) {
			activity.clearHistory(CacheKeys.newsHistoryKey);
		} else if (activity.searchStyle.equals("投票")) {
			activity.clearHistory(CacheKeys.voteHistoryKey);
		} else if (activity.searchStyle.equals("培训班")) {
			activity.clearHistory(CacheKeys.trainHistoryKey);
		} else if (activity.searchStyle.equals("直播")) {
			activity.clearHistory(CacheKeys.liveHistoryKey);
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
