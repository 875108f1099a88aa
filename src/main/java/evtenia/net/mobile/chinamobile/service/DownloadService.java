/*
 * Android service that owns the shared download state: the static waitingQueue and activeQueue of
 * DownloadItems, the downloadTasks map of running DownloadTasks keyed by save path, the DAOs and
 * the notification manager. onCreate opens the databases, creates the map and cache, registers
 * DownLoadServiceReceiver on the service's own action along with two connectivity receivers,
 * clears notifications and starts DownloadController. onStart handles commands sent as start
 * intents: flag 0 begins a course download, flag 2 pauses, resumes or deletes according to "cmd"
 * and "state", and flag 3 cancels a task. Commands report back by broadcasting on the same action
 * the receiver listens to, so both classes change the same queues. The checks of
 * downloadTasks.size() against 2 cap how many items are moved toward running.
 */
package evtenia.net.mobile.chinamobile.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;

import java.util.Collection;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.database.ChapterDao;
import evtenia.net.mobile.chinamobile.database.CourseDao;
import evtenia.net.mobile.chinamobile.database.DownloadDatabaseHelper;
import evtenia.net.mobile.chinamobile.database.DownloadInfoDao;
import evtenia.net.mobile.chinamobile.database.CstPerformanceDao;
import evtenia.net.mobile.chinamobile.database.EnrollRepository;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.download.DownloadItem;
import evtenia.net.mobile.chinamobile.model.info.DownloadInfo;
import evtenia.net.mobile.chinamobile.utils.DownloadTask;
import evtenia.net.mobile.chinamobile.utils.FileUtils;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.NetworkBroadcast;

public class DownloadService extends Service {
	/**
	 * Holds items that are paused or queued. It is static so the receiver and the static helpers
	 * share it with the service instance.
	 */
	public static BlockingQueue<DownloadItem> waitingQueue = new LinkedBlockingQueue<DownloadItem>();
	/**
	 * Holds items promoted from waitingQueue once a slot frees up.
	 */
	static BlockingQueue<DownloadItem> activeQueue = new LinkedBlockingQueue<DownloadItem>();
	public static boolean ready = false;
	public static boolean running = false;

	private final DownloadController controller = new DownloadController(this);
	int concurrency = 1;
	public static ConcurrentMap cache;
	/**
	 * Created in onCreate, so it is null until the service has been created. containsCourse and
	 * the receiver rely on that having happened.
	 */
	static ConcurrentMap downloadTasks;
	private AsyncTask downloadTask;

	MlsApplication application;
	EnrollRepository stateDao;
	DownloadInfoDao fileDao;
	ChapterDao progressDao;
	private ChapterDao chapterDao;
	

	CourseDao courseDao;

	CstPerformanceDao recordDao;
	NotificationManager notificationManager;
	SQLiteDatabase database;
	private String storageRoot;
	DownLoadServiceReceiver downloadReceiver;
	NetworkBroadcast networkReceiver = new NetworkBroadcast();
	private PhoneNetReceiver phoneNetReceiver;

	// 1000 表示应用已退出
	int exitTimeout;

	/**
	 * Returns true if the course appears in either queue or in any running task's item. Each break
	 * only ends its own loop, so the remaining loops still run but cannot change a true result.
	 */
	public static boolean containsCourse(long courseId) {
		boolean status = false;
		for (DownloadItem item : activeQueue) {
			if (item.getCourseId() == courseId) {
				status = true;
				break;
			}
		}

		for (DownloadItem item : waitingQueue) {
			if (item.getCourseId() == courseId) {
				status = true;
				break;
			}
		}

		for (DownloadTask task : (Collection<DownloadTask>) downloadTasks.values()) {
			DownloadItem item = task.getItem();
			if (item != null && item.getCourseId() == courseId) {
				status = true;
				break;
			}
		}
		return status;
	}

	/**
	 * Searches only activeQueue and compares against each item's file path. Waiting items and
	 * running tasks are not considered.
	 */
	public static boolean containsSavePath(String savePath) {
		boolean status = false;
		for (DownloadItem item : activeQueue) {
			if (savePath.equals(item.getFilePath())) {
				status = true;
				break;
			}
		}
		return status;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so every command arrives through onStart intents.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		database = DownloadDatabaseHelper.getInstance(this).getWritableDatabase();
		application = (MlsApplication) getApplication();
		stateDao = new EnrollRepository(application.getDatabase(), application);
		fileDao = new DownloadInfoDao(application.getDatabase(), application);
		progressDao = new ChapterDao(application.getDatabase());
		chapterDao = new ChapterDao(application.getDatabase(), application);
		courseDao = new CourseDao(application.getDatabase(), application);
		recordDao = new CstPerformanceDao(application.getDatabase(), application);
		storageRoot = Environment.getExternalStorageDirectory().getPath();
		// The task map and cache are replaced on each onCreate, so tasks held by a previous
		// instance are no longer reachable.
		downloadTasks = new ConcurrentHashMap<String, DownloadTask>();
		cache = new ConcurrentHashMap();

		// The onStart branches broadcast on this same action, so their broadcasts come back
		// through DownLoadServiceReceiver.
		IntentFilter intentFilter = new IntentFilter("evtenia.net.mobile.chinamobile.service.DownloadService");
		downloadReceiver = new DownLoadServiceReceiver(this);
		registerReceiver(downloadReceiver, intentFilter);

		IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, connectivityFilter);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.setPriority(Integer.MAX_VALUE);
		phoneNetReceiver = new PhoneNetReceiver();
		registerReceiver(phoneNetReceiver, filter);

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Clears notifications left behind before this instance started.
		notificationManager.cancelAll();

		controller.start();
		running = true;
	}

	@Override
	public void onDestroy() {
		LogUtils.info("DownloadService onDestroy start");
		if (controller != null) {
			// The flag is set before stop() so the controller sees it as soon as stopping begins.
			controller.stopped = true;
			controller.stop();
		}
		running = false;
		unregisterReceiver(downloadReceiver);
		unregisterReceiver(phoneNetReceiver);
		unregisterReceiver(networkReceiver);
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
		super.onDestroy();
	}

	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A restarted service can be handed a null intent, and there is no command to run.
		if (intent == null) {
			return;
		}
		try {
			int flag = intent.getIntExtra("flag", -1);
			switch (flag) {
			case 0: {
				// Once the last course task has been cancelled, all new course starts are refused
				// until the field is replaced.
				if(downloadTask != null){
					if(downloadTask.isCancelled()){
						LogUtils.debug(downloadTask.isCancelled()+"");
						return;
					}
				}
				Course course = (Course) intent.getSerializableExtra("course");
				DownloadInfo info = new DownloadInfo();
				long  courseid =  course.getCourseId();
				info.setCourseId(courseid);
				long chapterid=course.getChapterId();
				info.setChapterId(chapterid);
				// Example: the target becomes storageRoot + "/ChinaMobileLearning/download/" + the
				// 32 hex characters of a random UUID with its four dashes removed + ".zip", giving
				// each download a unique file.
				String tmpSavePath =storageRoot +"/ChinaMobileLearning/download/";
				UUID uuid = UUID.randomUUID();
				StringBuilder tmpUrl = new StringBuilder();
				tmpUrl.append(tmpSavePath);
				tmpUrl.append(uuid.toString().replaceAll("-",""));
				tmpUrl.append(".zip");
				info.setSavePath(tmpUrl.toString());
				
				// Only the most recent course task is kept in the field; earlier ones are no
				// longer referenced here.
				downloadTask=new CourseDownloadTask(DownloadService.this, info, course);
				downloadTask.execute(new Course[]{course});

				break;
			}
			case 2:
				// Missing extras default to cmd 0, state -100 and courseId -1. A state of -100
				// matches none of the branches below except the else under cmd 0.
				int cmd = intent.getIntExtra("cmd", 0);
				int state = intent.getIntExtra("state", -100);
				long courseId = intent.getLongExtra("courseId", -1);

				String savepath = intent.getStringExtra("savepath");
				if (savepath == null) {
					return;
				}

				switch (cmd) {
				case 0:
					// Pausing a running download: the task is taken out of the map before it is
					// paused, the item is marked 1 and put back in waitingQueue, and state 1 is
					// written to the database.
					if (state == 0) {
						LogUtils.debug("点击暂停了。。。");
						DownloadTask task = (DownloadTask) downloadTasks.remove(savepath);
						if (task != null) {
							DownloadItem info = task.getItem();
							task.pause();
							if (info != null) {
								LogUtils.debug("点暂停队列中");
								info.setState(1);
								if (!waitingQueue.contains(info)) {
									waitingQueue.add(info);
								}
								notificationManager.cancel(task.getNotificationId());
								stateDao.updateState(1, info.getCourseId());
								stateDao.updateItemState(1, info.getCourseId());

								long chapterid = intent.getLongExtra("chapterId", 0);
								int filelen = intent.getIntExtra("fileLen", 0);
								String chaptername = intent.getStringExtra("chapterName");
								String coursename = intent.getStringExtra("courseName");
								String imagepath = intent.getStringExtra("imagePath");
								String period = intent.getStringExtra("period");
								int donesize = intent.getIntExtra("done", 0);

								// Because the task is already gone from downloadTasks, the
								// receiver finds no task for this path and leaves notifications
								// unchanged.
								Intent broadcastIntent = new Intent("evtenia.net.mobile.chinamobile.service.DownloadService");
								broadcastIntent.putExtra("what", 1);
								broadcastIntent.putExtra("state", 1);
								broadcastIntent.putExtra("savepath", savepath);
								broadcastIntent.putExtra("courseId", courseId);

								broadcastIntent.putExtra("chapterId", chapterid);
								broadcastIntent.putExtra("fileLen", filelen);
								broadcastIntent.putExtra("done", donesize);
								broadcastIntent.putExtra("imagePath", imagepath);
								broadcastIntent.putExtra("courseName", coursename);
								broadcastIntent.putExtra("chapterName", chaptername);
								broadcastIntent.putExtra("period", period);
								DownloadService.this.sendBroadcast(broadcastIntent);
							}
						}else
						{		LogUtils.debug("为null");
						}
					} else {
						// A non-zero state here means the item was promoted but has no running
						// task, so it is moved from activeQueue back to waitingQueue.
						DownloadItem del = null;
						for (DownloadItem item : activeQueue) {
							if (savepath.equals(item.getSavePath())) {
								del = item;
								break;
							}
						}
						if (del != null) {
							// 从activeQueue拿出来，放到waitingQueue等待列表中，保存当前下载文件的状态
							stateDao.updateState(1, del.getCourseId());
							stateDao.updateItemState(1, del.getCourseId());
							activeQueue.remove(del);
							waitingQueue.add(del);
							if (del.getNotificationId() != 0) {
								notificationManager.cancel(del.getNotificationId());
							}
						}
					}

					break;
				case 1:
					if (state == 1 || state == 5) {

						// 最多同时下载两个
						if (downloadTasks.size() >= 2) {
							// With two or more tasks running, the item stays waiting: state 5 is
							// stored and broadcast instead of promoting it.
							Intent broadcastIntent = new Intent("evtenia.net.mobile.chinamobile.service.DownloadService");
							broadcastIntent.putExtra("what", 1);
							broadcastIntent.putExtra("savepath", savepath);
							broadcastIntent.putExtra("courseId", courseId);
							broadcastIntent.putExtra("state", 5);
							DownloadService.this.sendBroadcast(broadcastIntent);

							stateDao.updateState(5, courseId);
							stateDao.updateItemState(5, courseId);

							chapterDao.updateState(5, courseId);

						} else {

							LogUtils.debug("计算等待队列的长度" + "======================" + waitingQueue.size());
							DownloadItem del = null;
							for (DownloadItem item : waitingQueue) {
								if (savepath.equals(item.getSavePath())) {
									del = item;
									// The item is added to activeQueue inside the loop and only
									// removed from waitingQueue afterwards, so for a moment it
									// sits in both queues.
									activeQueue.add(del);
									break;
								}
							}
							if (del != null) {
								waitingQueue.remove(del);
								// 恢复该下载文件的下载状态
								stateDao.updateState(0, del.getCourseId());
								stateDao.updateItemState(0, del.getCourseId());

								// The chapter table receives the incoming state (1 or 5), while
								// the enroll tables are set to 0.
								chapterDao.updateState(state, del.getCourseId());

								long chapterid = intent.getLongExtra("chapterId", 0);
								int filelen = intent.getIntExtra("fileLen", 0);
								String courseName = intent.getStringExtra("courseName");
								String chapterName = intent.getStringExtra("chapterName");
								String period = intent.getStringExtra("period");
								int donesize = intent.getIntExtra("done", 0);
								String imagePath = intent.getStringExtra("imagePath");
								// If downloadTasks holds a task for this path, the receiver's
								// state-5 branch removes it and requeues its item.
								Intent broadcastIntent = new Intent("evtenia.net.mobile.chinamobile.service.DownloadService");
								broadcastIntent.putExtra("what", 1);
								broadcastIntent.putExtra("state", 5);
								broadcastIntent.putExtra("savepath", savepath);
								broadcastIntent.putExtra("courseId", courseId);
								broadcastIntent.putExtra("chapterId", chapterid);
								broadcastIntent.putExtra("fileLen", filelen);
								broadcastIntent.putExtra("done", donesize);
								broadcastIntent.putExtra("imagePath", imagePath);
								broadcastIntent.putExtra("courseName", courseName);
								broadcastIntent.putExtra("chapterName", chapterName);
								broadcastIntent.putExtra("period", period);

								DownloadService.this.sendBroadcast(broadcastIntent);
							}
						}
					}
					break;
				case 3:
					// Deleting a running download: the task is cancelled, its enroll and chapter
					// rows and its file are removed, every queue entry for the path is purged, and
					// then one waiting item is promoted.
					if (state == 0) {
						DownloadTask task = (DownloadTask) downloadTasks.remove(savepath);
						if (task != null) {
							task.cancel();
							notificationManager.cancel(task.getNotificationId());
							DownloadItem item = task.getItem();
							stateDao.deleteEnroll(item.getCourseId());
							chapterDao.delete(item.getCourseId());
							if (item.getSavePath() != null) {
								FileUtils.deleteByPath(item.getSavePath());
							}
							Intent broadcastIntent = new Intent("evtenia.net.mobile.chinamobile.service.DownloadService");
							broadcastIntent.putExtra("what", 3);
							broadcastIntent.putExtra("savepath", savepath);
							broadcastIntent.putExtra("courseId", item.getCourseId());
							broadcastIntent.putExtra("chapterId", item.getChapterId());
							DownloadService.this.sendBroadcast(broadcastIntent);
							
							for (DownloadItem info : waitingQueue) {
								if (info.getSavePath().equals(savepath)) {
									waitingQueue.remove(info);
								}
							}
							
							for (DownloadItem info : activeQueue) {
								if (info.getSavePath().equals(savepath)) {
									activeQueue.remove(info);
								}
							}
							
							if (!waitingQueue.isEmpty()) {
								// Only a single item is promoted here, and only if activeQueue has
								// no entry with its save path.
								DownloadItem info = waitingQueue.poll();
								if (info != null) {
									boolean notconatian = true;
									for (DownloadItem downloadItem : activeQueue) {
										if (downloadItem.getSavePath().equals(info.getSavePath())) {
											notconatian = false;
										}
									}
									if (notconatian) {
										activeQueue.add(info);
									}
								}
							}
						}
					} else if (state == 1 || state == 5
							|| state == 4) {
						// Deleting a download that is not running: the item is looked up in
						// waitingQueue. With no break, the last item matching the path is the one
						// removed.
						DownloadItem info = null;
						for (DownloadItem item : waitingQueue) {
							if (savepath.equals(item.getSavePath())) {
								info = item;
							}
						}

						if (info != null) {
							waitingQueue.remove(info);
							notificationManager.cancel(info.getNotificationId());
							stateDao.deleteEnroll(info.getCourseId());
							chapterDao.delete(info.getCourseId());
							// 删除SD卡上面的文件,删除全局变量里面的信息
							if (info.getSavePath() != null) {
								FileUtils.deleteByPath(info.getSavePath());
							}
							notificationManager.cancel(info.getNotificationId());
							Intent broadcastIntent = new Intent("evtenia.net.mobile.chinamobile.service.DownloadService");
							broadcastIntent.putExtra("what", 3);
							broadcastIntent.putExtra("savepath", savepath);
							broadcastIntent.putExtra("courseId", info.getCourseId());
							broadcastIntent.putExtra("chapterId", info.getChapterId());
							DownloadService.this.sendBroadcast(broadcastIntent);
						} else {
							LogUtils.debug("info等于null");
						}
					}
					break;
				default:
					break;
				}
				break;
			case 3: {
				// A missing path makes ConcurrentHashMap.remove throw on the null key, and the
				// catch below logs it.
				String path = intent.getStringExtra("savepath");
				DownloadTask task = (DownloadTask) downloadTasks.remove(path);
				if (task != null) {
					notificationManager.cancel(task.getNotificationId());
					task.cancel();
					for (DownloadItem info : waitingQueue) {
						if (info.getSavePath().equals(path)) {
							waitingQueue.remove(info);
						}
					}
					for (DownloadItem info : activeQueue) {
						if (info.getSavePath().equals(path)) {
							activeQueue.remove(info);
						}
					}
					// Cancelling here keeps the database rows and the file. Waiting items are
					// promoted only while the network is up, up to two slots; for example, with no
					// task left running, two items move.
					if (PhoneNetReceiver.networkAvailable) {
						for (int size = downloadTasks.size(); size < 2; size++) {
							DownloadItem item = waitingQueue.poll();
							if (item == null) {
								break;
							}
							activeQueue.add(item);
						}
					}
				}
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
