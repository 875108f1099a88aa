/*
 * Updates a subject-detail activity's views on the main thread according to the message code,
 * reading and writing the activity's fields directly. Codes 0 and 1 show loaded data: code 0
 * through the child adapter with a header in the expandable list, and code 1 through the group
 * adapter in a separate list. Codes 3 and 6 show the refresh or not-found state. Codes 4 and 7
 * record which groups are expanded into groupStates, and code 5 reapplies the data and restores
 * those states. After every code the loading view is hidden and isLoading is cleared.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.widget.SingleImageLayout;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

class NewSpecialAreaDetailHandler extends Handler {
    final NewSpecailAreaDetailActivity activity;

    NewSpecialAreaDetailHandler(NewSpecailAreaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.pullRefreshLayout.setVisibility(View.VISIBLE);
            activity.alertDialog = new SingleImageLayout(activity.getApplicationContext());
            LogUtils.logError("imageUrl:" + activity.subjectDesc);
            activity.childAdapter.loadTopImage(activity.subjectDesc);
            if (AppConfig.isAutoLogin) {
                activity.voteButtonLayout.setVisibility(View.VISIBLE);
                activity.centerTitleView.setVisibility(View.VISIBLE);
            }
            activity.topicButton.setVisibility(View.VISIBLE);
            // Data is set before the header is added and before groups are expanded below.
            activity.childAdapter.setData(activity.groupCourses, activity.items, activity.listItems);

            // 添加表头
            if (activity.items.size() > 0) {
                // The header is added only when there is at least one group.
                activity.contentView.setHeaderView(activity.getLayoutInflater().inflate(R.layout.specail_course_detail_item, activity.contentView, false));
            }

            // List group 1 is expanded only when listRefreshed is false and auto-login is on.
            if (!activity.listRefreshed && AppConfig.isAutoLogin) {
                activity.contentView.expandGroup(1);
            }
            activity.childAdapter.bottomDetailText.setVisibility(View.VISIBLE);
            // Ends the pull-to-refresh animation once the list is filled.
            activity.pullRefreshLayout.finishRefresh(0);
        } else if (msg.what == 1) {
            activity.pullRefreshLayout.setVisibility(View.VISIBLE);
            activity.alertDialog = new SingleImageLayout(activity.getApplicationContext());
            activity.groupAdapter.addCoverImage(activity.alertDialog, activity.subjectDesc);
            if (AppConfig.isAutoLogin) {
                activity.voteButtonLayout.setVisibility(View.VISIBLE);
                activity.centerTitleView.setVisibility(View.VISIBLE);
            }
            activity.topicButton.setVisibility(View.VISIBLE);
            activity.groupAdapter.setData(activity.groupCourses, activity.items, activity.listItems);
            activity.recommendListView.setVisibility(View.VISIBLE);
            activity.contentView.setVisibility(View.GONE);
            // Group 1 is still expanded in the hidden expandable list.
            activity.contentView.expandGroup(1);
            activity.dataLoaded = true;
        } else if (msg.what == 3) {

            // Failure state: the content is hidden and the refresh view shown, with the vote and
            // topic buttons made invisible.
            activity.pullRefreshLayout.setVisibility(View.GONE);
            activity.refreshView.setVisibility(View.VISIBLE);
            activity.voteButtonLayout.setVisibility(View.INVISIBLE);
            activity.topicButton.setVisibility(View.INVISIBLE);
        } else if (msg.what == 4) {
            // Expandable groups are offset by one from items, so groupStates[i] records whether
            // list group i+1 is open (1) or closed (0). For example, with 3 items, list groups 1
            // to 3 map to states 0 to 2, so groupStates needs at least items.size() entries.
            for (int i = 0; i < activity.items.size(); i++) {
                if (activity.contentView.isGroupExpanded(i + 1)) {
                    activity.groupStates[i] = 1;
                } else {
                    activity.groupStates[i] = 0;
                }
            }
            // With exactly one group the data moves to the recommend list instead.
            if (activity.items.size() == 1) {
                activity.groupAdapter.setData(activity.groupCourses, activity.items, activity.listItems);
                activity.recommendListView.setVisibility(View.VISIBLE);
                activity.contentView.setVisibility(View.GONE);
            }
        } else if(msg.what==7)
        {
            // Records the same states as code 4 without switching lists.
            for (int i = 0; i < activity.items.size(); i++) {
                if (activity.contentView.isGroupExpanded(i+1)) {
                    activity.groupStates[i] = 1;
                } else {
                    activity.groupStates[i] = 0;
                }
            }
        }
        else if (msg.what == 5) {

            // In either dataLoaded case, exactly one group goes to groupAdapter and any other
            // count goes to childAdapter.
            if (activity.dataLoaded==false) {
                if (activity.items.size() == 1) {
                    activity.groupAdapter.setData(activity.groupCourses, activity.items, activity.listItems);
                } else {
                    activity.childAdapter.setData(activity.groupCourses, activity.items, activity.listItems);
                }
            } else {
                if (activity.items.size() == 1) {
                    activity.groupAdapter.setData(activity.groupCourses, activity.items, activity.listItems);
                } else {
                    activity.childAdapter.setData(activity.groupCourses, activity.items, activity.listItems);
                }
            }

            // Restores the states saved by code 4 or 7 with the same offset: list group i takes
            // groupStates[i-1].
            int groupCount = activity.items.size();
            for (int i = 1; i <= groupCount; i++) {
                if (activity.groupStates[i - 1] == 1) {
                    activity.contentView.expandGroup(i);
                } else {
                    activity.contentView.collapseGroup(i);
                }
            }
        } else if (msg.what == 6) {
            // No-results state: the refresh view shows the not-found image and text, and the vote
            // buttons are removed from the layout (GONE) rather than only hidden.
            activity.pullRefreshLayout.setVisibility(View.GONE);
            activity.refreshView.setVisibility(View.VISIBLE);
            activity.refreshHandButton.setBackgroundResource(R.drawable.not_found_serach_data_img);
            activity.topicButton.setVisibility(View.INVISIBLE);
            activity.voteButtonLayout.setVisibility(View.GONE);
            activity.loadingText.setText(R.string.not_found_search_data);
        }
        // Runs for every message code, including codes not handled above.
        activity.loadingView.setVisibility(View.INVISIBLE);
        activity.isLoading = false;
    }
}
