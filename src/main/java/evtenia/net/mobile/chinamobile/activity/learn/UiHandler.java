/*
 * Bound to the Looper of the thread that builds the fragment, it ignores the message contents. It
 * gives courses to the adapter, hides loading, updates the footer and clears the finished flag so
 * the next request can start.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.MlsApplication;

class UiHandler extends Handler {
	
	final BestNewFragment activity;

	UiHandler(BestNewFragment activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		activity.adapter.setItems(activity.courses);
		activity.loadingView.setVisibility(View.INVISIBLE);
		activity.finishLoading();
		activity.finished = false;
		if (activity.courses.size() > 0) {
			if (MlsApplication.instance.getNetworkType() != -1) {
				// After the first page (pageNumber 2), while online and outside offline and remote
				// modes, the stored "new" courses are replaced with the shown list. The delete
				// runs before every save.
				if (activity.pageNumber == 2 && !activity.offlineMode && !activity.adapter.remoteMode) {
					activity.courseStore.deleteCourses("new");
				}
				if (activity.pageNumber == 2 && !activity.offlineMode && !activity.adapter.remoteMode) {
					for (int i = 0; i < activity.courses.size(); i++) {
						activity.courseStore.saveCourse(activity.courses.get(i));
					}
				}
			}
		}
	}
}
