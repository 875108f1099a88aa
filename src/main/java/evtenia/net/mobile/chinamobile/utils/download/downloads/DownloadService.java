/*
 * Mirrors the rows of the downloads content provider into an in-memory map of DownloadInfo, using
 * one background UpdateThread. The thread is woken by service creation, start commands and
 * content-observer callbacks. Each pass reconciles the rows with the map, decides whether the
 * service can stop or needs an alarm wake-up, refreshes one shared ongoing notification, and
 * requests media scans. When a download reaches a completed status, its course records and files
 * are removed on failure (no space, unknown size); otherwise the course is marked finished and its
 * zip is handed to UnzipTask. updatePending and updateThread are read and written only under the
 * service's monitor.
 */
package evtenia.net.mobile.chinamobile.utils.download.downloads;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.download.DownloadFragementActivity;
import evtenia.net.mobile.chinamobile.database.ChapterDao;
import evtenia.net.mobile.chinamobile.database.CourseChapterDao;
import evtenia.net.mobile.chinamobile.database.EnrollRepository;
import evtenia.net.mobile.chinamobile.utils.FileUtils;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

public class DownloadService extends Service {

	private DownloadObserver contentObserver;
	/**
	 * Set by startUpdateThread and cleared by the thread at the start of each pass. A request that
	 * arrives mid-pass therefore forces one more pass instead of being lost.
	 */
	private boolean updatePending;
	/**
	 * At most one exists at a time; the thread sets this back to null itself when it exits, so the
	 * next request starts a fresh thread.
	 */
	UpdateThread updateThread;
	SystemFacade systemFacade;
	/**
	 * Keyed by the row's _id; read and changed only from the update thread's pass.
	 */
	private Map<Long, DownloadInfo> downloads = new HashMap<Long, DownloadInfo>();
	private android.support.v4.app.NotificationCompat.Builder notificationBuilder;
	private NotificationManager notificationManager;

	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static DecimalFormat sizeFormat = new DecimalFormat("#0.0");

	public static ConcurrentMap<Long, String> fileNames;

	private ChapterDao pathStore;

	/**
	 * The one id used both for the aggregate progress notification and for cancelling it when a
	 * download completes.
	 */
	int notificationId = 100;

	private CourseChapterDao fileIndex;

	EnrollRepository downloadDatabase;

	/**
	 * Set when a row appears that is not yet in the map; updateNotification creates the
	 * notification builder only while this is set.
	 */
	private boolean newDownloadAdded = false;

	private class DownloadObserver extends ContentObserver {

		public DownloadObserver() {
			super(new Handler());
		}

		/**
		 * The observer is registered with descendants included, so a change to any single download
		 * row also requests a pass.
		 */
		@Override
		public void onChange(boolean selfChange) {
			if (DownloadDebug.VERBOSE) {
				Log.v("DownloadManager", "Service ContentObserver received notification");
			}
			startUpdateThread();
		}

	}

	/**
	 * The service is used only as a started service; binding always throws.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException(
				"Cannot bind to Download Manager Service");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		fileNames = new ConcurrentHashMap<Long, String>();
		if (DownloadDebug.VERBOSE) {
			Log.v("DownloadManager", "Service onCreate");
		}

		// A facade assigned before onCreate is kept. It must exist before startUpdateThread below,
		// which starts the thread through it.
		if (systemFacade == null) {
			systemFacade = new SystemFacadeImpl(this);
		}
		contentObserver = new DownloadObserver();
		getContentResolver().registerContentObserver(Downloads.CONTENT_URI,
				true, contentObserver);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// The repositories must be built before startUpdateThread, because updateDownload on that
		// thread uses them.
		MlsApplication application = (MlsApplication) getApplication();
		downloadDatabase = new EnrollRepository(application.getDatabase(),
				application);
		fileIndex = new CourseChapterDao(application.getDatabase(), application);
		pathStore = new ChapterDao(application.getDatabase());
		startUpdateThread();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int returnValue = super.onStartCommand(intent, flags, startId);
		if (DownloadDebug.VERBOSE) {
			Log.v("DownloadManager", "Service onStart");
		}
		// Every start request only asks for another reconciliation pass; the superclass result is
		// returned unchanged.
		startUpdateThread();
		return returnValue;
	}

	@Override
	public void onDestroy() {
		LogUtils.logDebug("onDestroy");
		getContentResolver().unregisterContentObserver(contentObserver);
		notificationManager.cancelAll();
		if (DownloadDebug.VERBOSE) {
			Log.v("DownloadManager", "Service onDestroy");
		}
		super.onDestroy();
	}

	/**
	 * The flag is set before the thread check, so an already running thread sees it at its next
	 * locked check and loops again.
	 */
	private void startUpdateThread() {
		synchronized (this) {
			updatePending = true;
			if (updateThread == null) {
				updateThread = new UpdateThread();
				systemFacade.startThread(updateThread);
			}
		}
	}

	private class UpdateThread extends Thread {

		public UpdateThread() {
			super("Download Service");
		}

		@Override
		public void run() {
			// trimDatabase and deleteSpuriousFiles run once per thread start, not once per pass.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			trimDatabase();
			deleteSpuriousFiles();
			boolean keepServiceRunning = false;
			long wakeUp = Long.MAX_VALUE;
			for (;;) {
				synchronized (DownloadService.this) {
					if (updateThread != this) {
						throw new IllegalStateException(
								"multiple UpdateThreads in DownloadService");
					}
					// The exit decision is taken under the same lock as startUpdateThread, so no
					// request can slip in between reading the flag and clearing updateThread. The
					// values checked here come from the previous pass.
					if (!updatePending) {
						updateThread = null;
						if (!keepServiceRunning) {
							stopSelf();
						}
						if (wakeUp != Long.MAX_VALUE) {
							scheduleRetry(wakeUp);
						}
						return;
					}
					updatePending = false;
				}
				// These are reset before the query. If the cursor is null, the next check exits
				// and calls stopSelf, unless a new request arrived meanwhile.
				keepServiceRunning = false;
				wakeUp = Long.MAX_VALUE;
				long now = systemFacade.currentTimeMillis();
				Set<Long> idsNoLongerInDatabase = new HashSet<Long>(
						downloads.keySet());
				Cursor cursor = getContentResolver().query(
						Downloads.CONTENT_URI, null, null, null, null);
				if (cursor == null) {
					continue;
				}
				try {
					DownloadInfo.DownloadInfoReader reader = new DownloadInfo.DownloadInfoReader(
							getContentResolver(), cursor);
					int idColumn = cursor
							.getColumnIndexOrThrow("_id");
					// wakeUp keeps the smallest positive delay, and a delay of 0 keeps the service
					// alive. For example, delays of 5000 and 2000 leave wakeUp at 2000, so an
					// alarm fires 2000 ms after exit.
					for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
							.moveToNext()) {
						long id = cursor.getLong(idColumn);
						idsNoLongerInDatabase.remove(id);
						DownloadInfo info = downloads.get(id);
						if (info != null) {
							updateDownload(reader, info, now);
						} else {
							newDownloadAdded = true;
							info = createDownload(reader, now);
						}
						if (info.needsRun()) {
							keepServiceRunning = true;
						}
						long next = info.getDelay(now);
						if (next == 0) {
							keepServiceRunning = true;
						} else if (next > 0 && next < wakeUp) {
							wakeUp = next;
						}
					}
				} finally {
					cursor.close();
				}
				// Ids still left in this set were in the map but missing from the query, so their
				// downloads are dropped after the cursor is closed.
				for (Long id : idsNoLongerInDatabase) {
					removeDownload(id);
				}
				// A pending media scan keeps the service running even when no download needs to
				// run.
				for (Iterator<DownloadInfo> iterator = downloads.values()
						.iterator(); iterator.hasNext();) {
					DownloadInfo info = iterator.next();
					if (info.scanRequired) {
						keepServiceRunning = true;
						break;
					}
				}

				updateNotification(downloads.values());

				for (DownloadInfo info : downloads.values()) {
					if (info.scanRequired) {
						DownloadFileHelper.scanFile(getContentResolver(),
								info.id, info.localPath, info.mimeType);
					}
				}
			}
		}

		/**
		 * wakeUp is a relative delay in ms, added to the current time for an RTC_WAKEUP alarm. The
		 * alarm sends a one-shot broadcast to DownloadReceiver.
		 */
		private void scheduleRetry(long wakeUp) {
			AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
			if (alarms == null) {
				Log.e("DownloadManager", "couldn't get alarm manager");
				return;
			}

			if (DownloadDebug.DEBUG) {
				Log.v("DownloadManager", "scheduling retry in " + wakeUp + "ms");
			}

			Intent intent = new Intent(
					"android.intent.action.DOWNLOAD_WAKEUP");
			intent.setClassName(getPackageName(),
					DownloadReceiver.class.getName());
			alarms.set(
					AlarmManager.RTC_WAKEUP,
					systemFacade.currentTimeMillis() + wakeUp,
					PendingIntent.getBroadcast(DownloadService.this, 0, intent,
							PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
		}
	}

	/**
	 * Deletes every entry in the download cache directory except lost+found and recovery (matched
	 * case-insensitively) and any path equal to a row's _data value. The match is an exact string
	 * comparison with File.getPath.
	 */
	private void deleteSpuriousFiles() {
		File downloadDir = Environment.getDownloadCacheDirectory();
		File[] files = downloadDir.listFiles();
		if (files == null) {
			return;
		}
		Set<String> originalFiles = new HashSet<String>();
		for (int i = 0; i < files.length; i++) {
			if (!files[i].getName().equals("lost+found")
					&& !files[i].getName().equalsIgnoreCase("recovery")) {
				originalFiles.add(files[i].getPath());
			}
		}

		Cursor cursor = getContentResolver().query(Downloads.CONTENT_URI,
				new String[] { "_data" }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					originalFiles.remove(cursor.getString(0));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		for (String fullFilename : originalFiles) {
			if (DownloadDebug.DEBUG) {
				Log.v("DownloadManager", "deleting spurious file "
						+ fullFilename);
			}
			new File(fullFilename).delete();
		}
	}

	/**
	 * Drop the oldest finished rows so that at most 1000 of them remain.
	 */
	private void trimDatabase() {
		// Rows are sorted by lastmod ascending, so the oldest come first. With 1003 matching rows,
		// numDelete starts at 3 and the first three rows are deleted before it reaches 0.
		Cursor cursor = getContentResolver().query(Downloads.CONTENT_URI,
				new String[] { "_id" }, "status >= '200'", null,
				"lastmod");
		if (cursor == null) {
			Log.e("DownloadManager", "null cursor in trimDatabase");
		} else {
			if (cursor.moveToFirst()) {
				int numDelete = cursor.getCount() - 1000;
				int columnId = cursor.getColumnIndexOrThrow("_id");
				while (numDelete > 0) {
					Uri downloadUri = ContentUris.withAppendedId(
							Downloads.CONTENT_URI, cursor.getLong(columnId));
					getContentResolver()
							.delete(downloadUri, null,
									null);
					if (!cursor.moveToNext()) {
						break;
					}
					numDelete--;
				}
			}
			cursor.close();
		}
	}

	/**
	 * The info is put into the map here, so the next pass sees its id and calls updateDownload
	 * instead of creating it again.
	 */
	private DownloadInfo createDownload(DownloadInfo.DownloadInfoReader reader, long now) {
		DownloadInfo info = reader.createInfo(this, systemFacade);
		downloads.put(info.id, info);
		if (DownloadDebug.VERBOSE) {
			info.dump();
		}

		info.setLastUpdate(now);
		return info;
	}

	private void updateDownload(DownloadInfo.DownloadInfoReader reader,
			DownloadInfo downloadInfo, long now) {
		// The old visibility and status are captured before refreshing so that transitions can be
		// detected. The completion handling below then runs only on the pass where the status
		// becomes completed, or where a completed download stops having visibility 1.
		int oldVisibility = downloadInfo.visibility;
		int oldStatus = downloadInfo.status;

		reader.updateFromCursor(downloadInfo);

		boolean lostVisibility = oldVisibility == 1
				&& downloadInfo.visibility != 1
				&& Downloads.isStatusCompleted(downloadInfo.status);
		boolean justCompleted = !Downloads.isStatusCompleted(oldStatus)
				&& Downloads.isStatusCompleted(downloadInfo.status);
		if (lostVisibility || justCompleted) {

			// 498: not enough space; -1: total size unknown
			if (downloadInfo.status == 498
					|| downloadInfo.totalBytes == -1) {
				long downloadId = downloadDatabase
						.getCourseIdByDownloadId(String
								.valueOf(downloadInfo.id));
				downloadDatabase.deleteEnroll(downloadId);

				// Chapter rows and their paths are deleted only when getFirstOtherCourseId returns
				// null, i.e. no other course is reported for them.
				String chapterId = fileIndex.getFirstOtherCourseId(downloadId);

				if (chapterId == null) {
					List<String> ids = fileIndex.getChapterIds(downloadId);

					fileIndex.deleteByCourse(downloadId);

					if (ids.size() > 0) {
						pathStore.deleteChapters(downloadId, ids);
					}

				}
				FileUtils.deleteFileOrDir(new File("/mnt/sdcard/ChinaMobileLearning/download/"
						+ downloadId));
				if (downloadInfo.status == 498) {
					ToastHelper.showToast(R.string.download_no_space);
				} else {
					ToastHelper.showToast(R.string.download_overtime);
				}
			} else {
				// On success the shared notification is cancelled, the course is marked finished
				// with the current timestamp, and the course's zip path is passed to
				// onDownloadFinished.
				String endTime = dateFormat.format(new Date());
				notificationManager.cancel(notificationId);
				downloadDatabase.markFinishedByDownloadId(endTime,
						downloadInfo.id);

				String title = downloadDatabase
						.getTitleByDownloadId(String.valueOf(downloadInfo.id));
				String size;
				if (downloadInfo.totalBytes / (1024.0 * 1024) < 1) {
					DecimalFormat sizeFormat = new DecimalFormat("#0");
					size = sizeFormat.format(downloadInfo.totalBytes / 1024.0)
							+ "K";
				} else {
					DecimalFormat sizeFormat = new DecimalFormat("#0.0");
					size = sizeFormat.format(downloadInfo.totalBytes
							/ (1024.0 * 1024)) + "M";
				}
				long courseId = downloadDatabase
						.getCourseIdByDownloadId(String
								.valueOf(downloadInfo.id));

				String zipPath = downloadDatabase.getFinishedZipPath(courseId);

				onDownloadFinished(zipPath, courseId, downloadInfo.id);
			}

		}

		// Runs on every pass, whether or not a completion was handled.
		downloadInfo.setLastUpdate(now);
	}

	private void onDownloadFinished(String path, long courseId, long downloadId) {
		LogUtils.logError("downloading finished,unziping.... :" + path);
		new UnzipTask(this, courseId, path, downloadId).start();
	}

	/**
	 * Called only for ids taken from the map's key set, so get returns an entry. A running
	 * download (192) is marked canceled (490), and its local file is deleted only after at least
	 * one failure.
	 */
	private void removeDownload(long id) {
		DownloadInfo info = downloads.get(id);
		// 192: running, 490: canceled
		if (info.status == 192) {
			info.status = 490;
		}
		if (info.numFailed != 0 && info.localPath != null) {
			File fileToDelete = new File(info.localPath);
			fileToDelete.delete();
		}
		systemFacade.cancelNotification(info.id);
		downloads.remove(info.id);
	}

	/**
	 * With no active downloads the builder is dropped and the notification cancelled. With active
	 * ones but no builder, a new notification is created only if a new row appeared this pass;
	 * otherwise nothing is posted. For 3 active downloads, the title and text both start with "3".
	 */
	private void updateNotification(Collection<DownloadInfo> downloads) {
		List<DownloadInfo> active = new ArrayList<DownloadInfo>();
		for (DownloadInfo info : downloads) {
			if (isActive(info)) {
				active.add(info);
			}
		}
		LogUtils.logDebug("downloadingsize::" + active.size());

		if (active.size() == 0) {
			notificationBuilder = null;
			notificationManager.cancel(notificationId);
		} else {
			if (notificationBuilder == null) {
				if (newDownloadAdded) {
					newDownloadAdded = false;
					showNotification();
					LogUtils.logDebug("notify--------------------");
				} else {
					return;
				}
			}

			notificationBuilder.setContentTitle(active.size() + "个任务进行中").setContentText(
					active.size() + "个任务下载中，点击进入下载管理");

			notificationManager.notify(notificationId,
					notificationBuilder.build());
		}
	}

	/**
	 * Creates the builder that updateNotification reuses. Its content intent opens
	 * DownloadFragementActivity with the extras notify and download. The notification is ongoing,
	 * vibrates by default and alerts only once; it is posted at once, then re-posted with counts
	 * by the caller.
	 */
	private void showNotification() {
		notificationBuilder = new android.support.v4.app.NotificationCompat.Builder(this);

		android.app.Notification notification = this.notificationBuilder.build();
		notification.icon = R.drawable.logo;

		notification.flags = Notification.FLAG_ONGOING_EVENT; // 常驻通知

		notification.defaults = Notification.DEFAULT_VIBRATE; // 震动

		notification.tickerText = "通知来了";
		notification.when = System.currentTimeMillis(); // 消息产生的时间，此处为进入消息列表时显示
		Intent intent = new Intent(this, DownloadFragementActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("notify", true); // 通知
		intent.putExtra("download", true);

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_IMMUTABLE);
		this.notificationBuilder.setSmallIcon(R.drawable.logo)
				.setTicker("移动学习下载任务提醒").setContentIntent(contentIntent)
				.setOngoing(true).setDefaults(Notification.DEFAULT_VIBRATE)
				.setOnlyAlertOnce(true).setWhen(System.currentTimeMillis());
		
		notificationManager.notify(notificationId,
				notificationBuilder.build());
	}

	// 1xx status that is not paused (193) and not hidden (visibility 2)
	private boolean isActive(DownloadInfo info) {
		// For example, status 192 counts as active, while 193, 200, or any status with visibility
		// 2 does not.
		return ((100 <= info.status) && (info.status < 200))
				&& (info.status != 193)
				&& (info.visibility != 2);
	}

}
