/*
 * Runs a search from a tapped hot tag. The tag text at the tapped position in the list given at
 * construction is put in the search box, the keyboard and history are hidden, and pageIndex is
 * reset. Then, by searchStyle, the keyword is saved to that style's history. Except for the vote
 * and live styles, it is also searched with the matching adapter and resourceType.
 */
package evtenia.net.mobile.chinamobile.activity.search;

import android.view.View;

import java.util.List;

import evtenia.net.mobile.chinamobile.CacheKeys;
import evtenia.net.mobile.chinamobile.activity.search.adapter.TagClickListener;
import evtenia.net.mobile.chinamobile.view.FlowTagLayout;

class SearchTagClickListener implements TagClickListener {
	
	final SearchActivity activity;
	/**
	 * Raw list of tag texts; each entry is cast to String on click, so it must hold strings only.
	 */
	final List tags;
	
	SearchTagClickListener(SearchActivity activity, List list) {
		this.activity = activity;
		tags = list;
	}
	
	@Override
	public void onTagClick(FlowTagLayout parent, View view, int position) {
		String keyword = (String) tags.get(position);
		activity.searchEditText.setText(keyword);
		activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
		activity.pageIndex = 1;
		activity.historyContainer.setVisibility(View.GONE);
		if (activity.searchStyle.equals("课程")) {
			// Every branch is gated on the activity's hotTags being non-empty, not on tags. With
			// hotTags empty, the box shows the keyword but nothing is saved or searched, yet the
			// list is still hidden behind the loading view below for the searching styles.
			if (activity.hotTags.size() > 0) {
				activity.searchEditText.setText(keyword);
				// Here the history is saved before the adapter is swapped in and the search
				// started.
				activity.resourceType = 0;
				activity.saveHistory(keyword, CacheKeys.courseHistoryKey);
				activity.listView.setAdapter(activity.courseAdapter);
				activity.courseAdapter.needsReset = false;
				activity.searchCourses(keyword);
			}
		} else if (activity.searchStyle.equals("专区")) {
			if (activity.hotTags.size() > 0) {
				activity.searchEditText.setText(keyword);
				activity.resourceType = 1;
				activity.saveHistory(keyword, CacheKeys.zoneHistoryKey);
				activity.listView.setAdapter(activity.specialSubjectAdapter);
				activity.specialSubjectAdapter.refreshed = false;
				activity.searchSpecials(keyword);
			}
		} else if (activity.searchStyle.equals("资讯")) {
			if (activity.hotTags.size() > 0) {
				activity.searchEditText.setText(keyword);
				activity.resourceType = 3;
				activity.saveHistory(keyword, CacheKeys.newsHistoryKey);
				activity.listView.setAdapter(activity.infoAdapter);
				activity.infoAdapter.isInitialLoad = false;
				activity.searchInfos(keyword);
			}
		} else if (activity.searchStyle.equals("投票")) {
			if (activity.hotTags.size() > 0) {
				activity.searchEditText.setText(keyword);
				activity.saveHistory(keyword, CacheKeys.voteHistoryKey);
			}
		} else if (activity.searchStyle.equals("培训班")) {
			if (activity.hotTags.size() > 0) {
				activity.searchEditText.setText(keyword);
				activity.resourceType = 2;
				activity.saveHistory(keyword, CacheKeys.trainHistoryKey);
				activity.listView.setAdapter(activity.searchResultAdapter);
				activity.searchResultAdapter.freshLoad = false;
				activity.searchVotes(keyword);
			}
		} else if (activity.searchStyle.equals("直播")) {
			if (activity.hotTags.size() > 0) {
				activity.searchEditText.setText(keyword);
				activity.saveHistory(keyword, CacheKeys.liveHistoryKey);
			}
		}
		// The caret goes to the end of the tag text. For styles that search, the results list
		// then waits behind the loading view.
		activity.searchEditText.setSelection(keyword.length());
		if (!activity.searchStyle.equals("投票") && !activity.searchStyle.equals("直播")) {
			activity.listView.setVisibility(View.INVISIBLE);
			activity.loadingView.setVisibility(View.VISIBLE);
		}
	}

}
