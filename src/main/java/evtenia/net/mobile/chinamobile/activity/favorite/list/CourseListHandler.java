/*
 * Applies the result of a favorite-course request to the fragment's views. Message 0 shows the
 * loaded page, 1 shows the empty view and 2 shows the error view. Each of these cases clears the
 * fragment's resumed flag and the adapter's loading flag, which lets requestCourses send again.
 */
package evtenia.net.mobile.chinamobile.activity.favorite.list;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.view.PullToRefreshLayout;

class CourseListHandler extends Handler {

    final FavoriteCourseFragment fragment;

    CourseListHandler(final FavoriteCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
        case 0:
            // An empty page marks the fragment search-empty so that showSearchEmpty will act;
            // otherwise the footer is revealed.
            if (fragment.courses.size() == 0) {
                fragment.searchEmpty = true;
            } else {
                fragment.footerView.setVisibility(View.VISIBLE);
            }
            // Only the latest page held in courses is handed to the adapter.
            fragment.adapter.setItems(fragment.courses);
            fragment.loadingView.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.VISIBLE);
            fragment.refreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
            fragment.resumed = false;
            // The footer text tells whether more remain: with itemCount 30, a loadedCount of 20
            // shows the more prompt and 30 shows the all-shown text.
            if (fragment.loadedCount < fragment.itemCount) {
                fragment.footerText.setText("显示更多");
            } else {
                fragment.footerText.setText("已展示所有内容");
            }
            fragment.adapter.loading = false;
            break;
        case 1:
            fragment.resumed = false;
            fragment.adapter.loading = false;
            fragment.searchEmpty = false;
            fragment.refreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.listView.setVisibility(View.GONE);
            fragment.loadingView.setVisibility(View.GONE);
            break;
        case 2:
            fragment.resumed = false;
            fragment.adapter.loading = false;
            fragment.searchEmpty = false;
            // The error case reuses the empty view, swapping in the error hint text and the error
            // image.
            fragment.errorText.setText(R.string.error_hand_hint);
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.listView.setVisibility(View.GONE);
            fragment.emptyImage.setBackgroundResource(R.drawable.error_hand);
            fragment.refreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
            fragment.loadingView.setVisibility(View.GONE);
            break;
        default:
            break;
        }

    }

};
