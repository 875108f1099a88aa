/*
 * Binds HotCourseFragment's course list to its adapter, refreshes the list view and clears the
 * busy flag, then caches qualifying results in courseDb.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.MlsApplication;

class ZoneUpdateHandler extends Handler {
	final HotCourseFragment fragment;

	ZoneUpdateHandler(HotCourseFragment zonefragment) {
		super();
		this.fragment = zonefragment;
	}

	public void handleMessage(Message message) {
		fragment.adapter.setCourses(fragment.courses);
		fragment.loadingView.setVisibility(View.INVISIBLE);
		fragment.refreshListView();

		fragment.resumed = false;

		// Caching needs a non-empty list, a network connection, pageNumber 2, isOffline false and
		// firstLoad false; the stored "hot" courses are then deleted and replaced by every current
		// course in order.
		if (fragment.courses.size() > 0) {
			if (MlsApplication.instance.getNetworkType() != -1) {
				// An online pull-to-refresh sets firstLoad true, so its result is not written by
				// this block.
				if (fragment.pageNumber == 2 && fragment.isOffline == false
						&& fragment.adapter.firstLoad == false) {
					fragment.courseDb.deleteCourses("hot");
				}
				if (fragment.pageNumber == 2 && fragment.isOffline == false
						&& fragment.adapter.firstLoad == false) {
					for (int i = 0; i < fragment.courses.size(); i++) {
						fragment.courseDb.saveCourse(fragment.courses.get(i));
					}
				}
			}
		}
	}
}
