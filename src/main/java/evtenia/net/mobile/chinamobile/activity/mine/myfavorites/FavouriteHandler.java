/*
 * Runs the fragment's UI updates on the handler's thread, chosen by msg.what. Message 0 shows the
 * loaded courses and ends the in-flight load, 1 starts unfavouriting the course in the message,
 * and 2 drops that course once the server confirms. Any other value is ignored.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfavorites;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.model.course.Course;

class FavouriteHandler extends Handler {

	FavouriteHandler(FavouriteCourseFragment favouriteCourseFragment){
		fragment=favouriteCourseFragment;
	}

	final FavouriteCourseFragment fragment;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				fragment.favouriteAdapter.addCourses(fragment.courses);
				fragment.loadingView.setVisibility(View.INVISIBLE);
				fragment.updateRefreshTime();
				// Clearing resumed is what lets loadCourses accept the next request.
				fragment.resumed = false;
				break;
			case 1:
				// Expects a Course under mCourse in the message's bundle. It is kept in
				// currentCourse so that case 2 can remove it later.
				Bundle bundle = msg.getData();
				fragment.currentCourse = (Course) bundle.getSerializable("mCourse");
				fragment.cancelFavourite(fragment.currentCourse.getId());
				break;
			case 2:
				fragment.favouriteAdapter.removeCourse(fragment.currentCourse);
				// 如果本地已收藏课程做个处理
				if (fragment.favouriteDao.isFinished(fragment.currentCourse.getId())) {
					fragment.syncManager.updateFavorite(0, fragment.currentCourse.getId());
				}
				break;
			default:
				break;
		}
	}
}
