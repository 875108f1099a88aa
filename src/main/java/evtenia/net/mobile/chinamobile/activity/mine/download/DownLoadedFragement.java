/*
 * Shows downloaded courses in a swipe list. onCreateView builds the list and adapter once and
 * returns the same root view on later calls. onActivityCreated loads records from
 * EnrollRepository, merges completed-download progress from the download queue into them, and
 * hands them to the adapter. It also registers a broadcast receiver that starts a background
 * reload for each "downloadid" broadcast; onDestroy unregisters it. Each resume asks the host to
 * reload its storage info.
 */
package evtenia.net.mobile.chinamobile.activity.mine.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.database.EnrollRepository;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.download.DownloadManager;
import evtenia.net.mobile.chinamobile.utils.download.TaskInfo;
import evtenia.net.mobile.chinamobile.view.SwipeListView;

/**
 * Shows finished downloads. The host must be a DownloadFragementActivity, because onResume casts
 * getActivity() to it.
 */
public class DownLoadedFragement extends BaseFragment {
	/**
	 * Set from the host in onAttach; stays null if the host does not implement
	 * DownloadActivityCallback, and is passed to the adapter either way.
	 */
	DownloadActivityCallback activityCallback;
	/**
	 * Kept across onCreateView calls so the list, adapter and repository are built only once.
	 */
	private RelativeLayout rootView;
	private LinearLayout emptyView;
	public SwipeListView listView;
	private MlsApplication app;
	private DownLoadedInfoReceiver receiver;
	Course currentInfo;
	EnrollRepository downloadDao;
	DownloadedListAdapter adapter = null;
	/**
	 * Replaced in onActivityCreated by the repository's unzipped downloads, then updated in place
	 * by initDownloadedList and given to the adapter.
	 */
	List<TaskInfo> downloadInfos = new ArrayList<TaskInfo>();
	List<Course> taskList = new ArrayList<Course>();
	boolean autoRefresh = true;

	/**
	 * 专门处理进度更新消息的handler
	 */
	Handler handler = new DownloadProgressHandler(this);

	public DownLoadedFragement() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// A host that does not implement the interface throws ClassCastException here; it is
			// caught and printed, leaving activityCallback null.
			activityCallback = (DownloadActivityCallback) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface DownloadActivityCallback {
		public void onPositionChanged(int mPosition);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view may have only one parent, so the cached root is detached from its old container
		// before it is returned again; otherwise adding it would throw IllegalStateException.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = (RelativeLayout) inflater.inflate(
					R.layout.activity_downloaded_layout, container, false);
			emptyView = (LinearLayout) rootView
					.findViewById(R.id.downloaded_list_empty);
			listView = (SwipeListView) rootView
					.findViewById(R.id.downloaded_listview);
			// The value from DensityUtils.dpToPx for 80 is set on the list, and the adapter is
			// built with the width the list reports back.
			int rightViewWidth = DensityUtils.dpToPx(hostActivity, 80.0F);
			listView.setRightViewWidth(rightViewWidth);
			adapter = new DownloadedListAdapter(hostActivity,
					listView.getRightViewWidth(), activityCallback, this);
			listView.setAdapter(adapter);
			// The list view shows this empty layout whenever the adapter reports zero items.
			listView.setEmptyView(emptyView);
			listView.setOnItemClickListener(new DownloadItemClickListener(this));
			app = (MlsApplication) hostActivity.getApplication();
			// The repository is created here, so onActivityCreated, which reads downloadDao,
			// relies on onCreateView running first, as the fragment lifecycle orders it.
			downloadDao = new EnrollRepository(app.getDatabase(), app);

		}
		return rootView;
	}

	/**
	 * 设置自动刷新参数
	 * 
	 * @param autoRefresh
	 */
	public void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the host's storage figures are refreshed each time this
		// fragment comes back.
		notifyActivityRefresh();
	}

	/**
	 * 通知activity更新界面
	 */
	private void notifyActivityRefresh() {
		((DownloadFragementActivity) getActivity()).loadStorageInfo();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: the records are loaded first, initDownloadedList then updates them from
		// the download queue, and only then are they given to the adapter.
		downloadInfos = downloadDao.getUnzippedDownloads();
		taskList = downloadDao.getFinishedCourses();
		initDownloadedList();
		adapter.setItems(downloadInfos);
		IntentFilter filter = new IntentFilter("evtenia.net.mobile.chinamobile.service.DownloadService");// 过滤的广播字符串
		filter.addAction("downloadid");
		// Guarded so a repeated onActivityCreated does not register a second receiver.
		if (receiver == null) {
			receiver = new DownLoadedInfoReceiver();
			hostActivity.registerReceiver(receiver, filter);// 注册广播
		}
	}

	public class DownLoadedInfoReceiver extends BroadcastReceiver {
		final DownLoadedFragement fragment = DownLoadedFragement.this;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only "downloadid" broadcasts trigger a reload; the DownloadService action also
			// matches the filter but is ignored here, and the reload runs on a new thread, off the
			// main thread.
			if (action.equals("downloadid")) {
				LoadDownloadListThread listThread = new LoadDownloadListThread(
						this);
				listThread.start();
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that onActivityCreated registered; without this, the host
		// activity would leak the receiver.
		if (receiver != null) {
			hostActivity.unregisterReceiver(receiver);// 取消注册
		}
	}

	/**
	 * 装载完成列表
	 */
	final void initDownloadedList() {
		LogUtils.logDebug("initDownloadedList");
		DownloadManager.DownloadQuery finishQuery = new DownloadManager.DownloadQuery()
				.setCompleted(true);
		DownloadManager finishDManager = evtenia.net.mobile.chinamobile.utils.CourseDownloadManager
				.getInstance(hostActivity).getDownloadQueue();
		Cursor finishCursor = finishDManager.query(finishQuery);
		// Column indexes are looked up once before the loop; getColumnIndexOrThrow throws
		// IllegalArgumentException if the queue's cursor lacks a column.
		int idFinishIndex = finishCursor
				.getColumnIndexOrThrow("_id");
		int statuFinishsIndex = finishCursor
				.getColumnIndexOrThrow("status");
		int totalFinishBytesIndex = finishCursor
				.getColumnIndexOrThrow("total_size");
		int downloadFinishedBytesIndex = finishCursor
				.getColumnIndexOrThrow("bytes_so_far");
		// With no completed downloads, every record is dropped from downloadInfos, so the adapter
		// then receives an empty list.
		if (finishCursor.getCount() == 0) {
			downloadInfos.clear();
		} else {
			while (finishCursor.moveToNext()) {
				long _id = finishCursor.getLong(idFinishIndex);
				long total_size = finishCursor
						.getLong(totalFinishBytesIndex);
				long bytes_so_far = finishCursor
						.getLong(downloadFinishedBytesIndex);
				int statu = finishCursor.getInt(statuFinishsIndex);
				int percent = 0;
				// Percent stays 0 when total_size is 0, so computePercent is never called with a
				// zero total.
				if (total_size != 0) {
					percent = evtenia.net.mobile.chinamobile.utils.CourseDownloadManager
							.computePercent(total_size, bytes_so_far);
				}
				// Each cursor row is compared with every record, and a record whose
				// getDownloadedBytes equals the row's _id gets the row's values: total size into
				// setLastUpdate, bytes so far into setStartTime, the status, and percent into
				// setErrorCode.
				for (TaskInfo info : downloadInfos) {
					if (_id == info.getDownloadedBytes()) {
						info.setDownloadedBytes(_id);
						info.setLastUpdate(total_size);
						info.setStartTime(bytes_so_far);
						info.setStatus(statu);
						info.setErrorCode(percent);
					}
				}

			}
		}
		// Closed once all rows are read, releasing the cursor.
		finishCursor.close();
	}

	public DownloadedListAdapter getAdapter() {
		return adapter;
	}

}
