/*
 * Applies load results to the subject area screen on the thread whose Looper it was created on,
 * keyed by the message codes the callbacks post. The subject list load posts 0, 3 and 6, search
 * posts 9, 10 and 11, and group course loads post 12 and 13. Every handled code sets loading to
 * false, which SearchToggleListener checks before entering search mode.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.widget.SingleImageLayout;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

/**
 * 专区详情界面消息处理
 */
class PartyAreaDetailHandler extends Handler {
    final PartySpecialAreaDetailActivity activity;

    PartyAreaDetailHandler(PartySpecialAreaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // loading subject data success
                activity.refreshLayout.setVisibility(View.VISIBLE);
                activity.singleImageLayout = new SingleImageLayout(activity.getApplicationContext());
                LogUtils.logError("imageUrl:" + activity.userName);
                // The URL read here is the one LatestCourseCallback stored in userName.
                activity.expandableAdapter.loadTopImage(activity.userName);
                activity.expandableAdapter.setData(activity.subjectLists,activity.zoneItems, activity.searchResults);
                if (activity.zoneItems.size() > 0) {
                    activity.expandableListView.setHeaderView(activity.getLayoutInflater().inflate(R.layout.specail_course_detail_item, activity.expandableListView, false));
                }
                // Group 1 is the first real group, since group 0 is the header. It is opened on
                // the first load but left alone during a pull-to-refresh, which sets isRefreshing.
                if (!activity.isRefreshing) {
                    activity.expandableListView.expandGroup(1);
                }
                activity.expandableAdapter.bottomDetailText.setVisibility(View.VISIBLE);
                activity.refreshLayout.setRefreshState(0);
                activity.loadingLayout.setVisibility(View.INVISIBLE);
                activity.clickRefreshView.setVisibility(View.GONE);
                activity.loading = false;
                break;

            case 3:
                // server error
                activity.refreshLayout.setVisibility(View.GONE);
                activity.refreshLayout.setRefreshState(0);
                activity.clickRefreshView.setVisibility(View.VISIBLE);
                activity.loadingLayout.setVisibility(View.INVISIBLE);
                activity.loading = false;
                break;

            case 4:
                // record expanded groups
                for (int i = 0; i < activity.zoneItems.size(); i++) {
                    if (activity.expandableListView.isGroupExpanded(i + 1)) {
                        activity.expandState[i] = 1;
                    } else {
                        activity.expandState[i] = 0;
                    }
                }
                if (activity.zoneItems.size() == 1) {
                    activity.expandableListView.setVisibility(View.GONE);
                }
                activity.loadingLayout.setVisibility(View.INVISIBLE);
                activity.loading = false;
                break;

            case 6:
                // empty result
                activity.refreshLayout.setVisibility(View.GONE);
                activity.clickRefreshView.setVisibility(View.VISIBLE);
                activity.refreshHandIcon.setBackgroundResource(R.drawable.not_found_serach_data_img);
                activity.loadingText.setText(R.string.not_found_search_data);
                activity.loadingLayout.setVisibility(View.INVISIBLE);
                activity.loading = false;
                break;

            case 7:
                // record expanded groups
                for (int i = 0; i < activity.zoneItems.size(); i++) {
                    if (activity.expandableListView.isGroupExpanded(i + 1)) {
                        activity.expandState[i] = 1;
                    } else {
                        activity.expandState[i] = 0;
                    }
                }
                activity.loadingLayout.setVisibility(View.INVISIBLE);
                activity.loading = false;
                break;

            case 9:
                // loading search data success
                activity.courseAdapter.addItems(activity.pageItems);
                activity.showSearchLayout();
                // searchMode marks a newly submitted search, set by SearchToggleListener. Only
                // then does the list jump back to the first row, once, so load-more pages keep the
                // scroll position.
                if (activity.searchMode) {
                    activity.searchMode = false;
                    activity.searchListView.setSelection(0);
                }
                activity.loadingLayout.setVisibility(View.INVISIBLE);
                activity.loading = false;
                break;

            case 10:
                // empty search result
                activity.clickRefreshView.setVisibility(View.VISIBLE);
                activity.refreshHandIcon.setBackgroundResource(R.drawable.not_found_serach_data_img);
                activity.loadingText.setText(R.string.not_found_search_data);
                activity.loadingLayout.setVisibility(View.INVISIBLE);
                activity.loading = false;
                break;

            case 11:
                // oops, server error
                activity.loadingLayout.setVisibility(View.GONE);
                activity.refreshHandIcon.setBackgroundResource(R.drawable.error_hand);
                activity.clickRefreshView.setVisibility(View.VISIBLE);
                activity.loading = false;
                break;

            case 12:
                // more group courses loaded
                activity.expandableAdapter.setData(activity.subjectLists,activity.zoneItems, activity.searchResults);
                activity.loadingLayout.setVisibility(View.INVISIBLE);
                activity.loading = false;
                break;

            case 13:
                // loading finished
                activity.loadingLayout.setVisibility(View.INVISIBLE);
                activity.loading = false;
                break;
        }
    }
}
