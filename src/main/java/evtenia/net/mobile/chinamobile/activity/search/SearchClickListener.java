/*
 * Click handler for the search activity's search button that reads and writes that activity's
 * fields directly. When the search box is not focusable, a click only turns editing back on and
 * empties any text. Otherwise it hides the keyboard, takes the trimmed keyword, resets paging to
 * page 1, points the list at the adapter for the current search style and starts that style's
 * query. A non-empty keyword is then saved under a history key chosen by style, and the list is
 * swapped for the loading view.
 */
package evtenia.net.mobile.chinamobile.activity.search;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.CacheKeys;

class SearchClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchClickListener(SearchActivity searchActivity){
		super();
		this.activity = searchActivity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Suggestions are hidden in both branches.
		activity.historyContainer.setVisibility(View.GONE);

		if (!activity.searchEditText.isFocusable()) {
			activity.searchEditText.setFocusable(true);
			activity.searchEditText.setFocusableInTouchMode(true);

			// Only non-blank leftover text is cleared, and the delete icon is hidden with it.
			if (!activity.searchEditText.getText().toString().trim().isEmpty()) {
				activity.searchEditText.setText("");
				activity.deleteIcon.setVisibility(View.INVISIBLE);
			}
		}
		else {
			// 搜索
			activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0); // 隐藏软键盘
			activity.searchEditText.clearFocus();

			// An empty keyword still runs the query below but skips the history step.
			activity.keyword = activity.searchEditText.getText().toString().trim();
			activity.pageIndex = 1;

			// Each known style sets resourceType 0 to 3, installs its adapter, clears that
			// adapter's flag and queries; any other style runs no query.
			if (activity.searchStyle.equals("课程")) {
				activity.resourceType = 0;
				activity.listView.setAdapter(activity.courseAdapter);
				activity.courseAdapter.needsReset = false;
				activity.searchCourses(activity.keyword);
			}
			else if (activity.searchStyle.equals("专区")) {
				activity.resourceType = 1;
				activity.listView.setAdapter(activity.specialSubjectAdapter);
				activity.specialSubjectAdapter.refreshed = false;
				activity.searchSpecials(activity.keyword);
			}
			else if (activity.searchStyle.equals("班级")) {
				activity.resourceType = 2;
				activity.listView.setAdapter(activity.searchResultAdapter);
				activity.searchResultAdapter.freshLoad = false;
				activity.searchVotes(activity.keyword);
			}
			else if (activity.searchStyle.equals("资讯")) {
				activity.resourceType = 3;
				activity.listView.setAdapter(activity.infoAdapter);
				activity.infoAdapter.isInitialLoad = false;
				activity.searchInfos(activity.keyword);
			}

			// A style with no branch here, such as 班级, saves no history.
			if (!activity.keyword.equals("")) {
				if (activity.searchStyle.equals("课程"))
					activity.saveHistory(activity.keyword, CacheKeys.courseHistoryKey);
				else if (activity.searchStyle.equals("专区"))
					activity.saveHistory(activity.keyword, CacheKeys.zoneHistoryKey);
				else if (activity.searchStyle.equals("资讯"))
					activity.saveHistory(activity.keyword, CacheKeys.newsHistoryKey);
				else if (activity.searchStyle.equals("投票"))
					activity.saveHistory(activity.keyword, CacheKeys.voteHistoryKey);
				else if (activity.searchStyle.equals("培训班"))
					activity.saveHistory(activity.keyword, CacheKeys.trainHistoryKey);
				else if (activity.searchStyle.equals("直播"))
					activity.saveHistory(activity.keyword, CacheKeys.liveHistoryKey);
			}

			activity.listView.setVisibility(View.INVISIBLE);
			activity.loadingView.setVisibility(View.VISIBLE);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
