/*
 * Applies a confirmed favorite change on the UI thread. Stamp "A", compared ignoring case, marks
 * the course as a favorite, and any other stamp clears it; the icon background is switched to
 * match.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.os.Handler;
import android.os.Message;

import evtenia.net.mobile.chinamobile.R;

class MyCourseFavoriteHandler extends Handler {
	final MyCourseDetailActivity activity;

	MyCourseFavoriteHandler(MyCourseDetailActivity myCourseDetailActivity) {
		this.activity = myCourseDetailActivity;
	}

	public void handleMessage(Message message) {
		int what = message.what;
		switch (what) {
		case 0:
			if ("A".equalsIgnoreCase(message.getData().getString("stamp"))) {
				activity.currentCourse.setFavorite(true);
				activity.favImage.setBackgroundResource(R.drawable.btn_fav_no);
			} else {
				activity.currentCourse.setFavorite(false);
				activity.favImage.setBackgroundResource(R.drawable.btn_fav);
			}
			break;
		}
	}
}
