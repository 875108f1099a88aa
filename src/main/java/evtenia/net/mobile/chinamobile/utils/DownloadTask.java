package evtenia.net.mobile.chinamobile.utils;

import android.app.Notification;
import android.os.AsyncTask;
import android.os.Handler;

import evtenia.net.mobile.chinamobile.CacheKeys;
import evtenia.net.mobile.chinamobile.model.chapter.Chapter;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.download.DownloadItem;

/**
 * Downloads one course: saves the course and its chapters, queues its package on the download
 * queue and records the queue id for the course. Tells the handler 1 when the course is queued
 * (or already saved), 0 when the "download on Wi-Fi only" setting holds it back.
 */
public class DownloadTask extends AsyncTask<Course, Void, Integer> {

	final CourseDownloadManager manager;
	final Chapter chapter;
	final Course course;
	final Handler handler;
	private int exitState;

	public DownloadTask(CourseDownloadManager manager, Chapter chapter, Course course, Handler handler) {
		this.manager = manager;
		this.chapter = chapter;
		this.course = course;
		this.handler = handler;
	}

	@Override
	protected Integer doInBackground(Course... courses) {
		Course c = courses[0];
		// "1": the "download on Wi-Fi only" setting is on (MoreInfo)
		boolean wifiOnly = "1".equals(manager.preferences.getString(CacheKeys.infoWifiDownloadKey, ""));
		if (wifiOnly && NetworkTypeUtil.getNetworkType(CourseDownloadManager.activity) != 1) {
			return 0;
		}
		int saved = manager.answerStore.saveCourse(c, chapter);
		if (saved == 1 && c.getChapterList() != null) {
			manager.progressStore.insertMissingChapters(manager.database, c.getCourseId(), c.getChapterList());
			try {
				manager.scoreStore.insertChapters(manager.database, c.getCourseId(), c.getChapterList());
			} catch (RuntimeException e) {
				return 1;
			}
		}
		return saved == 1 ? 2 : 1;
	}

	/** Queues the package (on the UI thread, which may tell the user that storage is missing). */
	@Override
	protected void onPostExecute(Integer result) {
		if (result == 2) {
			String path = chapter.getSavePath();
			long downloadId = manager.downloadFile(course, path.substring(path.lastIndexOf('/') + 1));
			if (downloadId != -1) {
				manager.resultStore.updateDownloadInfo(String.valueOf(downloadId), path, course.getCourseId(), course.getDownloadUrl());
			}
		}
		if (handler != null) {
			handler.sendEmptyMessage(result == 0 ? 0 : 1);
		}
	}

	/** 1000 means the app has quit. */
	public void setExitState(int exitState) {
		this.exitState = exitState;
	}

	public DownloadItem getItem() {
		return null;
	}

	public Notification getNotification() {
		return null;
	}

	public int getNotificationId() {
		return 0;
	}

	public int getMaxProgress() {
		return 100;
	}

	public void pause() {
		cancel(true);
	}

	public void cancel() {
		cancel(true);
	}
}
