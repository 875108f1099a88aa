/*
 * Scroll listener that decides whether the like-vote tab bar shows, based on which row is first on
 * screen and how far the activity has scrolled past the header image.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.view.View;
import android.widget.AbsListView;

/**
 * 滚动监听器。
 */
class LikeVoteScrollListener implements AbsListView.OnScrollListener {

    final LikeVoteActivity activity;

    LikeVoteScrollListener(LikeVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // 一屏显示时，隐藏tab
        if (visibleItemCount == totalItemCount) {
            activity.tabContainer.setVisibility(View.GONE);
        }
        // 一屏显示不完时，加载更多
        if (firstVisibleItem == 0 && visibleItemCount == totalItemCount - 1) {
            // Example: 5 rows in total, 4 visible and the first at 0 means exactly one row is off
            // screen, so the footer state is updated.
            activity.listView.updateFooterState(false, true);
        }
        // At row 1 the header image may still be partly on screen, so its height is the threshold;
        // from row 2 on, the tabs always show.
        int headImageHeight = activity.headImage.getHeight();
        if (firstVisibleItem == 1) {

            // 如果图片高度小于当前滚动高度tab就显示，否则影藏（动态判断是否影藏tab）
            if (activity.getScrollY() < headImageHeight) {
                activity.tabContainer.setVisibility(View.GONE);
            } else {
                activity.tabContainer.setVisibility(View.VISIBLE);
            }

        }
        if (firstVisibleItem > 1) {
            activity.tabContainer.setVisibility(View.VISIBLE);
        }
    }

}
