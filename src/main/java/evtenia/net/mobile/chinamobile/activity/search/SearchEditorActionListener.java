/*
 * Runs a search when the keyboard's Next or Done action fires. It hides the keyboard and history,
 * reads the trimmed keyword, and resets pageIndex to 1. It then starts the search that matches
 * searchStyle, with that search's adapter attached to the list. The keyword is saved to that
 * style's history unless it is empty, and the list is hidden behind the loading view. Other
 * actions return false so the editor handles them itself.
 */
package evtenia.net.mobile.chinamobile.activity.search;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import evtenia.net.mobile.chinamobile.CacheKeys;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final SearchActivity activity;
	
	SearchEditorActionListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_NEXT|| actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
			activity.historyContainer.setVisibility(View.GONE);
			activity.searchEditText.clearFocus();
			activity.keyword = activity.searchEditText.getText().toString().trim();
			activity.pageIndex = 1;// 搜索按钮点击后，查询第一页的搜索结果
			// resourceType records which search ran, so refresh and load-more repeat the same
			// kind: 0 for courses, 1 for specials, 2 for the "班级" search and 3 for infos.
			if (activity.searchStyle.equals("课程")) {
				activity.resourceType = 0;
				activity.listView.setAdapter(activity.courseAdapter);
				activity.courseAdapter.needsReset = false;
				activity.searchCourses(activity.keyword);
			} else if (activity.searchStyle.equals("专区")) {
				activity.resourceType = 1;
				activity.listView.setAdapter(activity.specialSubjectAdapter);
				activity.specialSubjectAdapter.refreshed = false;
				activity.searchSpecials(activity.keyword);
			} else if (activity.searchStyle.equals("班级")) {
				activity.resourceType = 2;
				activity.listView.setAdapter(activity.searchResultAdapter);
				activity.searchResultAdapter.freshLoad = false;
				activity.searchVotes(activity.keyword);
			} else if (activity.searchStyle.equals("资讯")) {
				activity.resourceType = 3;
				activity.listView.setAdapter(activity.infoAdapter);
				activity.infoAdapter.isInitialLoad = false;
				activity.searchInfos(activity.keyword);
			}
			
			// An empty keyword is still searched above but is not saved. The saving styles differ
			// from the searching ones: "班级" searches without saving, while "投票", "培训班" and "直播"
			// save without searching.
			if (!activity.keyword.equals("")) {
				if (activity.searchStyle.equals("课程")) {
					activity.saveHistory(activity.keyword, CacheKeys.courseHistoryKey);
				} else if (activity.searchStyle.equals("专区")) {
					activity.saveHistory(activity.keyword, CacheKeys.zoneHistoryKey);
				} else if (activity.searchStyle.equals("资讯")) {
					activity.saveHistory(activity.keyword, CacheKeys.newsHistoryKey);
				} else if (activity.searchStyle.equals("投票")) {
					activity.saveHistory(activity.keyword, CacheKeys.voteHistoryKey);
				} else if (activity.searchStyle.equals("培训班")) {
					activity.saveHistory(activity.keyword, CacheKeys.trainHistoryKey);
				} else if (activity.searchStyle.equals("直播")) {
					activity.saveHistory(activity.keyword, CacheKeys.liveHistoryKey);
				}
			}
			// The list stays invisible with the loading view shown once a search has been started.
			activity.listView.setVisibility(View.INVISIBLE);
			activity.loadingView.setVisibility(View.VISIBLE);
			// Returning true marks the action as consumed.
			return true;
		}
		return false;
	}

}
