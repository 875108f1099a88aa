/*
 * Shows unfinished course downloads in a swipeable list and keeps their progress current.
 * onCreateView builds the view, adapter and repository once and reuses them after that.
 * onActivityCreated loads the unfinished tasks and calls refreshDownloads. refreshDownloads copies
 * queue data onto matching TaskInfo rows and posts message 1 or 2 to DownloadHandler, which prunes
 * finished rows and updates the adapter. Later refreshes come from a ContentObserver on the
 * downloads URI and from a broadcast receiver; both are registered in onActivityCreated and
 * removed in onDestroy.
 */
package evtenia.net.mobile.chinamobile.activity.mine.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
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
import evtenia.net.mobile.chinamobile.utils.DensityUtils;
import evtenia.net.mobile.chinamobile.utils.CourseDownloadManager;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.download.DownloadManager;
import evtenia.net.mobile.chinamobile.utils.download.downloads.Downloads;
import evtenia.net.mobile.chinamobile.utils.download.TaskInfo;
import evtenia.net.mobile.chinamobile.view.SwipeListView;

public class DownloadingFragment extends BaseFragment {

	private RelativeLayout rootView;

	public SwipeListView listView;
	private LinearLayout emptyView;

	/**
	 * Set in onCreateView. DownloadHandler and RightClickListener read it directly.
	 */
	DownloadingListAdapter adapter;

	ActivityCallback callback;

	public interface ActivityCallback {

		public void onItemUpdate(int position);

	}

	DownloadReceiver downloadReceiver;
	EnrollRepository downloadDao;
	/**
	 * Replaced wholesale in onActivityCreated. DownloadHandler removes finished rows from it, and
	 * the receiver writes new ids into it.
	 */
	List<TaskInfo> downloadingList = new ArrayList<TaskInfo>();
	/**
	 * RightClickListener rebuilds this as a fresh copy of the adapter's items on each right-side
	 * click.
	 */
	List<TaskInfo> pendingList = new ArrayList<TaskInfo>();
	private MlsApplication application;
	private int statusCode = 0;
	private DownloadObserver dbObserver = new DownloadObserver();
	/**
	 * DownloadHandler fills this with a copy of downloadingList before each pruning pass.
	 */
	List<TaskInfo> snapshotList = new ArrayList<TaskInfo>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the host activity does not implement ActivityCallback, the cast failure is only
			// logged and callback stays null.
			callback = (ActivityCallback) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void updateItemView(int position) {
		// An adapter position maps to a child view by subtracting the first visible position. For
		// example, position 12 with first visible 10 binds child 2. Rows above the window have no
		// child view and are skipped.
		final int firstItemIndex = listView.getFirstVisiblePosition();
		if (position - firstItemIndex < 0)
			return;
		final View view = listView.getChildAt(position - firstItemIndex);
		adapter.bindProgress(view, position);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// When the view is recreated, the cached rootView is detached from its old parent so it
		// can be attached again. The else branch runs only the first time.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = (RelativeLayout) inflater.inflate(
					R.layout.activity_downloading, container, false);

			listView = (SwipeListView) rootView
					.findViewById(R.id.downloading_listview);
			emptyView = (LinearLayout) rootView
					.findViewById(R.id.downloading_list_empty);

			// The swipe area is 80dp converted to pixels, and the adapter receives the same width.
			listView.setRightViewWidth(DensityUtils.dip2px(hostActivity, 80));
			adapter = new DownloadingListAdapter(hostActivity,
					listView.getRightViewWidth(), callback, this);
			listView.setAdapter(adapter);
			listView.setEmptyView(emptyView);
			listView.setOnRightListener(new RightClickListener(this));

			application = (MlsApplication) hostActivity.getApplication();
			downloadDao = new EnrollRepository(application.getDatabase(),
					application);

		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 加载统计系统信息
		notifyParentActivity();
	}

	private void notifyParentActivity() {
		((DownloadFragementActivity) getHostActivity()).loadStorageInfo();
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// downloadDao and adapter were created in onCreateView, which runs before this method.
		downloadingList = downloadDao.getUnfinishedDownloads();

		adapter.setItems(downloadingList);
		refreshDownloads(1);
		// The observer and receiver registered here are unregistered in onDestroy.
		hostActivity.getContentResolver().registerContentObserver(Downloads.CONTENT_URI, true, dbObserver);

		downloadReceiver = new DownloadReceiver();
		registerDownloadReceiver();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterDownloadReceiver();
		hostActivity.getContentResolver().unregisterContentObserver(dbObserver);
		
	}

	/**
	 * state is the message code sent to DownloadHandler. Code 1 always re-sets the adapter's
	 * items; code 2 redraws rows in place unless a row was pruned.
	 */
	public void refreshDownloads(int state) {
		LogUtils.logDebug("handleDownloadsChanged");
		DownloadManager.Query query = new DownloadManager.Query()
				.setActiveOnly(true);
		Cursor cursor = CourseDownloadManager.getInstance(hostActivity)
				.getDownloadQueue().query(query);
		int indexId = cursor.getColumnIndexOrThrow(BaseColumns._ID);
		int indexStatus = cursor
				.getColumnIndexOrThrow("status");
		int indexTotalBytes = cursor
				.getColumnIndexOrThrow("total_size");
		int indexOffset = cursor
				.getColumnIndexOrThrow("bytes_so_far");

		// If the queue has no active entries and the adapter is empty, the list is cleared and no
		// message is sent.
		if (cursor.getCount() == 0 && adapter.getCount() == 0) {
			// 所有任务已处理
			downloadingList.clear();
			cursor.close();
		} else {
			while (cursor.moveToNext()) {
				long downloadId = cursor.getLong(indexId);
				long totalSize = cursor.getLong(indexTotalBytes);
				long downloadedSoFar = cursor.getLong(indexOffset);
				int status = cursor.getInt(indexStatus);
				int percent = CourseDownloadManager.computePercent(totalSize,
						downloadedSoFar);
				// 保证99%以上100%未下载
				if (percent == 100) {
					percent = 99;
				}
				for (TaskInfo downloading : downloadingList) {

					// A row matches when its getDownloadedBytes value equals the queue's _ID; rows
					// holding 999999 are never updated. The setters below store total_size through
					// setLastUpdate, bytes_so_far through setStartTime, and the percent through
					// setErrorCode.
					if (downloadId == downloading.getDownloadedBytes()
							&& downloading.getDownloadedBytes() != 999999) {
						downloading.setDownloadedBytes(downloadId);
						downloading.setLastUpdate(totalSize);
						downloading.setStartTime(downloadedSoFar);
						// 更改下载任务信息
						downloading.setStatus(status);
						downloading.setErrorCode(percent);
						

					}

				}
			}
			cursor.close();
			// The message is posted, so DownloadHandler runs after this call returns rather than
			// inside it.
			handler.sendEmptyMessage(state);
		}

	}

	/*
	 * sub threads: 消息队列的处理
	 */
	private Handler handler = new DownloadHandler(DownloadingFragment.this);

	public DownloadingListAdapter getAdapter() {
		return adapter;
	}

	private class DownloadObserver extends ContentObserver {

		public DownloadObserver() {
			// new Handler() binds onChange to the looper of the thread that builds the fragment.
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			// Any change under the downloads URI refreshes the list with message 2.
			refreshDownloads(2);
		}
	}

	public List<TaskInfo> getDownloadingList() {
		return downloadingList;
	}

	/*
	 * sub classes: 本地下载的Receiver
	 */
	private class DownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("main.downbroadcast")) {
				long[] downloadIds = intent
						.getLongArrayExtra("downloadId");
				long[] coureId = intent
						.getLongArrayExtra("downCourseId");

				// The downloadId and downCourseId arrays are read in parallel. Row i of
				// downloadingList takes downloadIds[i] only if its getTotalBytes value equals
				// coureId[i].
				if (coureId.length > 0) {
					// 更新下载任务的下载ID

					for (int i = 0; i < downloadingList.size(); i++) {
						if (downloadingList.get(i).getTotalBytes() == coureId[i]) {
							getDownloadingList()
									.get(i)
									.setDownloadedBytes(downloadIds[i]);

						}
					}
				}

			} else if (action.equals("main.downbroadcast.pause")) {
				// 当前页面下载记录状态更新
				LogUtils.logDebug("pause:全部暂停");
				// The pause-all broadcast refreshes with message 1, which re-sets the adapter's
				// items.
				refreshDownloads(1);

			} else if (action.equals("downloadid")) {
				handler.sendEmptyMessage(2);
			} else if (action.equals("downloadFail")) {

				// The adapter's failureVisible flag is cleared before the message 2 redraw.
				adapter.failureVisible=false;
				handler.sendEmptyMessage(2);
			}

		}

	}

	private void registerDownloadReceiver() {
		// The filter also accepts the service action passed to the constructor, but onReceive has
		// no branch for it, so such intents change nothing.
		IntentFilter filter = new IntentFilter("evtenia.net.mobile.chinamobile.service.DownloadService");
		filter.addAction("main.downbroadcast");
		filter.addAction("main.downbroadcast.pause");
		filter.addAction("downloadid");
		filter.addAction("downloadFail");
		 getHostActivity().registerReceiver(downloadReceiver, filter);
	}

	private void unregisterDownloadReceiver() {
		getHostActivity().unregisterReceiver(downloadReceiver);
	}

}
