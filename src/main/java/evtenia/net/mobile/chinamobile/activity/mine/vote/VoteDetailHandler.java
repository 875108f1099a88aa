/*
 * Main-thread handler for the vote detail screen. Message 1 builds the page from data already on
 * the activity: the header image, counters, time status, one tab fragment per vote group, the
 * pager and both tab strips, and a capped per-group preview map. The other messages update only
 * parts of the screen from activity fields. Every message clears loaded. The page-change and
 * search listeners installed here reach the activity through this handler.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.activity.mine.vote.adapter.VotePagerAdapter;
import evtenia.net.mobile.chinamobile.activity.mine.vote.detail.VoteDetailFragment;

class VoteDetailHandler extends Handler {

    final VoteDetailActivity activity;

    VoteDetailHandler(VoteDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * 1 fills the whole page once data is loaded, 2 shows the error view, 3 shows the filtered
     * list, 4 refreshes only the counters. 2 and 4 also clear refreshing.
     */
    @Override
    public void handleMessage(Message msg) {
        // Both adapters are built only in message 1.
        VotePagerAdapter filterAdapter;
        VotePagerAdapter orderAdapter;
        switch (msg.what) {

            // Message 1 reads voteGroups, groupedVotes, the dates and the counters from the
            // activity. The header image URL is built from serverDomain and voteNumberText, and
            // imageLoadCallBack resizes the view when the bitmap arrives.
            case 1:

                // 设置图片
                activity.bitmapUtils.display(activity.headImage, "http://" + AppConfig.serverDomain + activity.voteNumberText, activity.imageLoadCallBack);
                activity.loaded = false;
                activity.peopleCountView.setText("" + activity.peopleCount);
                activity.numberView.setText("" + activity.seeCount);
                activity.seeCountView.setText("" + activity.numberCount);

                activity.contentText.setText("" + activity.voteCountText);
                // The period is shown as the start and end dates joined by " 至 ".
                activity.timeView.setText(activity.startDate + " 至 " + activity.endDate);

                // 判断是否在投票时间段内
                if (activity.endDate.equals("永久")) {
                    // An open-ended vote has no countdown. Its start date at midnight is compared
                    // with now to choose between the not-open and unlimited texts.
                    try {
                        Date day = new Date(System.currentTimeMillis());
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // Formatting and reparsing the current time drops the milliseconds, so
                        // both dates use the same precision.
                        Date currentData = df.parse(df.format(day));
                        Date beginTime = df.parse(activity.startDate + " 00:00:00");
                        // Example: a start date of tomorrow gives a positive difference, so
                        // "活动未开放" shows; a start of today or earlier gives zero or less, so
                        // "活动不限时" shows.
                        long isStartTime = beginTime.getTime() - currentData.getTime();
                        if (isStartTime > 0) {
                            activity.timeStatusText.setVisibility(View.VISIBLE);
                            activity.timeStatusText.setText("活动未开放");
                            activity.stateView.setVisibility(View.GONE);
                            activity.currentText.setVisibility(View.GONE);
                        } else {
                            activity.timeStatusText.setVisibility(View.VISIBLE);
                            activity.timeStatusText.setText("活动不限时");
                            activity.stateView.setVisibility(View.GONE);
                            activity.currentText.setVisibility(View.GONE);
                        }
                    } catch (ParseException e) {
                        // If the start date is malformed, the status views keep their previous
                        // state.
                        e.printStackTrace();
                    }
                } else {
                    // A fixed end date goes to the activity's countdown instead.
                    activity.updateCountdown();
                }

                // tabs gets one fragment per group, and each fragment is told its index.
                int size = activity.voteGroups.size();
                for (int i = 0; i < size; i++) {
                    activity.tabs.add(new VoteDetailFragment());
                    ((VoteDetailFragment) activity.tabs.get(i)).setPosition(i);
                }
                filterAdapter = new VotePagerAdapter(
                        activity.getSupportFragmentManager(), activity.tabStrip, activity.voteGroups, activity.viewPager, activity);
                orderAdapter = new VotePagerAdapter(
                        activity.getSupportFragmentManager(), activity.newTabStrip, activity.voteGroups, activity.viewPager, activity);
                // Both adapters receive the same fragment at the same index; one is tied to
                // tabStrip and the other to newTabStrip.
                for (int i = 0; i < size; i++) {
                    filterAdapter.addFragment(activity.tabs.get(i), i);
                    orderAdapter.addFragment(activity.tabs.get(i), i);
                }

                // the more-info page shows each group whole
                activity.app.setCachedList(activity.groupedVotes);
                // 添加到Map中
                for (int j = 0; j < activity.groupedVotes.size(); j++) {
                    // Each group is cut to its first six entries for the map, keyed by group
                    // index: a group of 10 stores 6, and a group of 4 stores all 4.
                    List filter = new ArrayList<>();
                    if (activity.groupedVotes.get(j).size() > 6) {
                        for (int k = 0; k < 6; k++) {
                            filter.add(activity.groupedVotes.get(j).get(k));
                        }
                        activity.votesById.put(j, filter);
                    } else {
                        for (int k = 0; k < activity.groupedVotes.get(j).size(); k++) {
                            filter.add(activity.groupedVotes.get(j).get(k));
                        }
                        activity.votesById.put(j, filter);
                    }
                }


                // Only filterAdapter is set on the pager. Both strips then follow the same pager,
                // and newTabStrip is linked to tabStrip after both are attached.
                activity.viewPager.setAdapter(filterAdapter);
                activity.newTabStrip.setViewPager(activity.viewPager);
                activity.tabStrip.setViewPager(activity.viewPager);
                activity.newTabStrip.setTabStrip(activity.tabStrip);
                activity.newTabStrip.setOnPageChangeListener(new VoteDetailPageChangeListener(this));

                // The loading view is swapped for the content only after everything above is
                // built.
                activity.loadingView.setVisibility(View.GONE);
                activity.scrollView.setVisibility(View.VISIBLE);
                activity.searchButton.setOnClickListener(new VoteDetailSearchClickListener(this));
                break;
            case 2:
                activity.loaded = false;
                activity.refreshing = false;
                activity.updateRefreshState();
                break;
            case 3:
                activity.loaded = false;
                activity.loadingView.setVisibility(View.GONE);
                // Message 3 shows filteredList together with the current vote type, time and id.
                activity.adapter.setVotes(activity.filteredList);
                activity.adapter.setVoteParams(activity.voteType, activity.voteTime, activity.voteId);
                activity.listView.setVisibility(View.VISIBLE);
                break;
            case 4:
                activity.loaded = false;
                activity.refreshing = false;
                activity.loadingView.setVisibility(View.GONE);
                // These are the same counter assignments as in message 1.
                activity.peopleCountView.setText("" + activity.peopleCount);
                activity.numberView.setText("" + activity.seeCount);
                activity.seeCountView.setText("" + activity.numberCount);
                break;
        }
    }
}
