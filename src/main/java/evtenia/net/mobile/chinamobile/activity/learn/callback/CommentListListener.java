/*
 * Reacts to pull-to-refresh and load-more gestures on the comment list by setting the fragment's
 * paging state and then calling loadComments.
 */
package evtenia.net.mobile.chinamobile.activity.learn.callback;

import android.view.View;

import java.util.Date;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class CommentListListener implements XListView.XListViewListener {

	final CourseCommentFragment fragment;

	CommentListListener(CourseCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		// -1 表示当前无网络
		if (MlsApplication.instance.getNetworkType() == -1) {
			ToastHelper.showToast(R.string.network_error);
			fragment.evaluateListView.stopRefresh();
			fragment.commentLayout.setVisibility(View.GONE);
		} else {
			// Refresh restarts at page 1, so requestComments asks from start index 1 and onSuccess
			// clears the old rows.
			fragment.pageIndex = 1;
			fragment.needReload = true;
			fragment.loadComments();
		}
	}

	@Override
	public void onPulling() {
		fragment.lastUpdateTime = new Date();
		fragment.evaluateListView.setRefreshTime(DateUtils
				.formatDate(fragment.lastUpdateTime));
	}

	@Override
	public void onLoadMore() {
		// Once every comment is shown, e.g. 25 rows with itemCount 25, load-more starts over from
		// page 1 instead of requesting past the end.
		if (fragment.commentAdapter.getCount() >= fragment.itemCount) {
			fragment.pageIndex = 1;
		}
		fragment.loadComments();
	}

}
