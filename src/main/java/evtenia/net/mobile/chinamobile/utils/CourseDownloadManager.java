/*
 * Keeps one shared manager that turns a course's download URL into a queued file download, or
 * starts a background task that fetches a course into a randomly named zip. The first getInstance
 * call builds it from an activity and stores the application context, the external storage root, a
 * download queue, a writable download database and four data-access objects over the application's
 * database. Later calls return that same object. downloadFile enqueues a request directly and
 * returns its id. startDownloadTask instead hands a DownloadTask a chapter record that carries the
 * URL, the course id and the save path.
 */
package evtenia.net.mobile.chinamobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

import java.util.UUID;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.database.ChapterDao;
import evtenia.net.mobile.chinamobile.database.CourseChapterDao;
import evtenia.net.mobile.chinamobile.database.CourseDao;
import evtenia.net.mobile.chinamobile.database.DownloadDatabaseHelper;
import evtenia.net.mobile.chinamobile.database.EnrollRepository;
import evtenia.net.mobile.chinamobile.model.chapter.Chapter;
import evtenia.net.mobile.chinamobile.model.course.Course;

/**
 * 课程下载管理
 * 类描述：<br/>
 */
public class CourseDownloadManager {

	/**
	 * Set by the first successful getInstance call; nothing here resets it.
	 */
	private static CourseDownloadManager instance = null;
	String storagePath;		// 存储路径
    
    // 定义课程下载管理队列
    private static evtenia.net.mobile.chinamobile.utils.download.DownloadManager downloadQueue;
    private AsyncTask<Course, Void, Integer> downloadTask;
    CourseDao answerStore;
    SQLiteDatabase database;
    ChapterDao scoreStore;
    static Context activity = null;	
    CourseChapterDao progressStore;
	EnrollRepository resultStore;
	private MlsApplication app;
	SharedPreferences preferences = null;
	private CourseDownloadManager(Activity act) {
		activity = act.getApplicationContext();
		storagePath = Environment.getExternalStorageDirectory().getPath();

		downloadQueue = new evtenia.net.mobile.chinamobile.utils.download.DownloadManager( act.getApplicationContext().getContentResolver(),act.getPackageName()); 

		// Download bookkeeping uses its own database, separate from app.getDatabase(), which backs
		// the four data-access objects.
		database = DownloadDatabaseHelper.getInstance(act).getWritableDatabase();
		// Data Access
		app = (MlsApplication) act.getApplication();
		answerStore = new CourseDao(app.getDatabase(), app);
		scoreStore = new ChapterDao(app.getDatabase());
		progressStore = new CourseChapterDao(app.getDatabase(), app);
		resultStore = new EnrollRepository(app.getDatabase(), app);
		preferences = act.getSharedPreferences("data", Context.MODE_PRIVATE);
	}

	/**
	 * The activity is checked and used only on the first call; after that the argument is ignored
	 * and may even be null.
	 */
	public static CourseDownloadManager getInstance(Activity context) {
		if (instance == null) {
			if (context == null) {
				throw new RuntimeException("Context == null !!!");
			}
		}
		if (instance == null) {
			instance = new CourseDownloadManager(context);
		}
		return instance;
	}
	public long downloadFile(Course course,String savePath){
		long downloadId= -1;
		// When external storage is not mounted, it shows a toast and returns -1 without enqueuing;
		// -1 is also returned if building or enqueuing the request throws.
		if (!isExternalStorageAvailable()) {
			Toast.makeText(app, "外部存储空间不可用，请检查后再试", Toast.LENGTH_LONG).show();
		} else {
			// 根据URL创建下载请求对象
			try {
				LogUtils.logDebug("download url:"+course.getDownloadUrl());
				Uri resource = Uri.parse(course.getDownloadUrl());
				evtenia.net.mobile.chinamobile.utils.download.DownloadManager.DownloadRequest request = new evtenia.net.mobile.chinamobile.utils.download.DownloadManager.DownloadRequest(resource);

				// The file is placed under this subdirectory, with savePath as its name.
				request.setDestination(app.getApplicationContext(),
						"/ChinaMobileLearning/download/",savePath);// 设置下载路径
				request.setTitle("下载");// 设置通知栏标题
				downloadId = downloadQueue.enqueue(request);
				// 将下载请求放入队列
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return downloadId;
	}

	// 判断外部存储空间是否可用
	public boolean isExternalStorageAvailable() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	// 返回下载管理队列
	public evtenia.net.mobile.chinamobile.utils.download.DownloadManager getDownloadQueue() {
		return downloadQueue;
	}

	// 启动下载任务
	public void startDownloadTask(Course course, Handler handler) {
		// Once the last task has been cancelled, later calls only log and start nothing, because
		// downloadTask still holds that cancelled task.
		if (downloadTask != null && downloadTask.isCancelled()) {
			LogUtils.logError("" + downloadTask.isCancelled());
		} else {
			final Chapter chapter = new Chapter();
			chapter.setUrl(course.getDownloadUrl());
			chapter.setCourseId(course.getId());

			String saveDir = storagePath + "/ChinaMobileLearning/download/";
			// A random UUID without hyphens gives a 32-character hex name, so repeated downloads
			// of one course get separate files.
			String savePath = saveDir + UUID.randomUUID().toString().replaceAll("-", "") + ".zip";
			chapter.setSavePath(savePath);

			downloadTask = new DownloadTask(this, chapter, course, handler);
			NBSAsyncTaskInstrumentation.execute(downloadTask,course);
		}
	}

	// 计算下载百分比
	public static int computePercent(long total, long received) {
		// A total of -1 or 0 yields 0 instead of dividing by zero. Otherwise, for example, total
		// 2000 and received 500 give 500*100/2000 = 25, computed in long before the cast.
		return (total == -1 || total == 0) ? 0 : (int) ((received * 100L) / total);
	}
}
