/*
 * Reruns a search from a tapped history row. Positions below historyCount are history rows. The
 * keyword at that position in searchHistory is written into the box and saved again under the
 * current style's history key. For the course, special, info and training styles it is also
 * searched from page 1 with the matching adapter and resourceType. The vote and live styles only
 * fill the box and save. Taps at or past historyCount do nothing beyond the trace calls.
 */
package evtenia.net.mobile.chinamobile.activity.search;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.CacheKeys;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

	final SearchActivity activity;
	
	SearchItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// position indexes searchHistory directly, so history rows must occupy the first
		// historyCount positions in searchHistory's order.
		if (position < activity.historyCount) {// 搜索历史
			activity.searchEditText.clearFocus();
			activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
			// pageIndex goes back to 1 before any branch, so the styles that do not search also
			// leave it reset.
			activity.pageIndex = 1;
			String keyword = "";
			activity.historyContainer.setVisibility(View.GONE);
			if (activity.searchStyle.equals("课程")) {
				// An empty searchHistory skips the branch and leaves keyword empty, so the caret
				// below goes to position 0.
				if (activity.searchHistory.size() > 0) {
					keyword = activity.searchHistory.get(position);
					activity.searchEditText.setText(keyword);
					activity.resourceType = 0;
					activity.listView.setAdapter(activity.courseAdapter);
					activity.courseAdapter.needsReset = false;
					activity.saveHistory(keyword, CacheKeys.courseHistoryKey);
					activity.searchCourses(keyword);
				}
			} else if (activity.searchStyle.equals("专区")) {
				if (activity.searchHistory.size() > 0) {
					keyword = activity.searchHistory.get(position);
					activity.searchEditText.setText(keyword);
					activity.resourceType = 1;
					activity.listView.setAdapter(activity.specialSubjectAdapter);
					activity.specialSubjectAdapter.refreshed = false;
					activity.saveHistory(keyword, CacheKeys.zoneHistoryKey);
					activity.searchSpecials(keyword);
				}
			} else if (activity.searchStyle.equals("资讯")) {
				if (activity.searchHistory.size() > 0) {
					keyword = activity.searchHistory.get(position);
					activity.searchEditText.setText(keyword);
					activity.resourceType = 3;
					activity.listView.setAdapter(activity.infoAdapter);
					activity.infoAdapter.isInitialLoad = false;
					activity.saveHistory(keyword, CacheKeys.newsHistoryKey);
					activity.searchInfos(keyword);
				}
			} else if (activity.searchStyle.equals("投票")) {
				if (activity.searchHistory.size() > 0) {
					keyword = activity.searchHistory.get(position);
					activity.searchEditText.setText(keyword);
					activity.saveHistory(keyword, CacheKeys.voteHistoryKey);
				}
			} else if (activity.searchStyle.equals("培训班")) {
				if (activity.searchHistory.size() > 0) {
					keyword = activity.searchHistory.get(position);
					activity.searchEditText.setText(keyword);
					// The training style uses resourceType 2 and the shared search result adapter,
					// the same pair the refresh listener repeats for refresh and load-more.
					activity.resourceType = 2;
					activity.listView.setAdapter(activity.searchResultAdapter);
					activity.searchResultAdapter.freshLoad = false;
					activity.saveHistory(keyword, CacheKeys.trainHistoryKey);
					activity.searchVotes(keyword);
				}
			} else if (activity.searchStyle.equals("直播")) {
				if (activity.searchHistory.size() > 0) {
					keyword = activity.searchHistory.get(position);
					activity.searchEditText.setText(keyword);
					activity.saveHistory(keyword, CacheKeys.liveHistoryKey);
				}
			}
			// For styles that start a search, the list stays hidden and the loading view shown until
			// the handler message from the search callback arrives.
			activity.searchEditText.setSelection(keyword.length());
			if (!activity.searchStyle.equals("投票") && !activity.searchStyle.equals("直播")) {
				activity.listView.setVisibility(View.INVISIBLE);
				activity.loadingView.setVisibility(View.VISIBLE);
			}
		}
		NBSEventTraceEngine.onItemClickExit();
	}

}
