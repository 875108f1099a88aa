/*
 * Handles message 0 for the review screen. It clears the activity's requested flag. With no course
 * items it shows the refresh prompt; otherwise it binds the course info, hides loading and appends
 * the items. Other message codes are ignored.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ReviewHandler extends Handler {
	final GenseeReviewActivity activity;

	ReviewHandler(GenseeReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.requested = false;
			if(activity.courseInfo == null || activity.courseInfo.getCourseItems().size() == 0){
				activity.updateRefreshView();
				return;
			}
			activity.bindCourseInfo();
			activity.loadingLayout.setVisibility(View.GONE);
			activity.reviewAdapter.addItems(activity.courseInfo.getCourseItems());
			activity.updateListState();
			break;
		default:
			break;
		}
	}
}
