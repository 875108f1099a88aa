/*
 * Backs the list of finished downloads: setItems installs the TaskInfo list and recounts
 * selections, and getView binds each row with a CheckClickListener and a DeleteClickListener
 * carrying its position. A task's paused flag serves as its selection mark, and its visible flag
 * decides whether the check box shows. Deleting goes through DeleteClickListener, which sets
 * selectedItem and removes the row, then DeleteFileThread, which calls deleteSelected off the UI
 * thread to clear the database rows and directory keyed by that item's getTotalBytes() value.
 */
package evtenia.net.mobile.chinamobile.activity.mine.download;

import android.app.Activity;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.database.ChapterDao;
import evtenia.net.mobile.chinamobile.database.CourseChapterDao;
import evtenia.net.mobile.chinamobile.database.DownloadInfoDao;
import evtenia.net.mobile.chinamobile.database.EnrollRepository;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.utils.FileUtils;
import evtenia.net.mobile.chinamobile.utils.download.TaskInfo;

public class DownloadedListAdapter extends BaseAdapter {

	// 按钮的宽度
	private int itemWidth = 0;

	//下载记录列表
	List<TaskInfo> items = new ArrayList<TaskInfo>();
	//当前被删除的列表项
	TaskInfo selectedItem;
	private List<Course> unusedItems = new ArrayList<Course>();
	DecimalFormat sizeFormat = new DecimalFormat("#0.0");
	Activity activity;
	private LayoutInflater inflater;
	private DownLoadedFragement.DownloadActivityCallback listener;
	DownLoadedFragement fragment;
	private ChapterDao downloadDao;
	private EnrollRepository downloadTaskDao;
	private CourseChapterDao downloadFileDao;
	private DownloadInfoDao downloadRecordDao;
	private BitmapUtils bitmapUtils;
	private String downloadDir = Environment.getExternalStorageDirectory().getPath();

	/**
	 * Rebuilt by setItems from the tasks whose paused flag is set; only its size is reported to
	 * the listener.
	 */
	private List<TaskInfo> checkedItems = new ArrayList<TaskInfo>();

	/**
	 * width is the fixed pixel width given to each row's right-hand delete area in getView; all
	 * four DAOs are built on the database returned by the application.
	 */
	public DownloadedListAdapter(Activity activity, int width, DownLoadedFragement.DownloadActivityCallback listener, DownLoadedFragement fragment) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		itemWidth = width;
		this.listener = listener;
		this.fragment = fragment;
		MlsApplication app = (MlsApplication) activity.getApplicationContext();
		downloadDao = new ChapterDao(app.getDatabase());
		downloadTaskDao = new EnrollRepository(app.getDatabase(), app);
		downloadFileDao = new CourseChapterDao(app.getDatabase(), app);
		downloadRecordDao = new DownloadInfoDao(app.getDatabase(), app);
		bitmapUtils = ((MlsApplication) activity.getApplication()).getCourseBitmapUtils();
	}

	/**
	 * Stores the given list itself rather than a copy, so removals through items, as
	 * DeleteClickListener does, also change the caller's list. Each call recounts selections, e.g.
	 * three tasks with two paused report 2 to onPositionChanged, then redraws the rows.
	 */
	public void setItems(List<TaskInfo> items) {
		this.items = items;
		checkedItems.clear();

		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).isPaused()) {
				checkedItems.add(items.get(i));
			}
		}
		if (listener != null) {
			listener.onPositionChanged(checkedItems.size());
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final TaskInfo task = items.get(position);
		final DownloadedViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.downloaded_item2, null);
			initHolder(convertView);
		} else {
			// A recycled row whose holder is marked stale is thrown away and inflated anew, so its
			// old child views are not rebound.
			if (((DownloadedViewHolder) convertView.getTag()).stale) {
				convertView = inflater.inflate(R.layout.downloaded_item2, null);
				initHolder(convertView);
			}
		}
		holder = (DownloadedViewHolder) convertView.getTag();

		// The left part fills the row while the right part gets the fixed itemWidth, so the delete
		// area keeps a constant size whatever the row content.
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		holder.leftItem.setLayoutParams(leftParams);
		LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.FILL_PARENT);
		holder.rightItem.setLayoutParams(rightParams);

		if (task.isPaused()) {
			holder.checkIcon.setBackgroundResource(R.drawable.favorite_checked);
		} else {
			holder.checkIcon.setBackgroundResource(R.drawable.favorite_uncheck);
		}

		// GONE takes the check area out of layout entirely, so it leaves no empty gap when hidden.
		if (task.isVisible()) {
			holder.checkLayout.setVisibility(View.VISIBLE);
		} else {
			holder.checkLayout.setVisibility(View.GONE);
		}

		// Listeners are made anew on each bind and capture this position, which indexes items as
		// they stand now; notifyDataSetChanged rebinds the rows and so renews them.
		holder.checkLayout.setOnClickListener(new CheckClickListener(this,position));

		holder.title.setText(task.getMimeType());
		holder.size.setText(task.formatTotalBytes());
		bitmapUtils.display(holder.thumbnail, task.getDescription());

		holder.rightItem.setOnClickListener(new DeleteClickListener(this,position));

		return convertView;
	}

	/**
	 * Does nothing while the row's check box is hidden; otherwise flips the paused flag and runs
	 * setItems on the same list, which recounts selections, notifies the listener and redraws.
	 */
	protected void toggleChecked(int position) {
		if (items.get(position).isVisible()) {
			if (items.get(position).isPaused()) {
				items.get(position).setPaused(false);
			} else {
				items.get(position).setPaused(true);
			}
			setItems(items);
		}
	}

	/**
	 * stale is checked in getView to force a fresh inflate; the other fields cache the row's child
	 * views so findViewById runs once per inflate.
	 */
	public final class DownloadedViewHolder {
		public boolean stale;
		public TextView title;
		public TextView size;
		public ImageView thumbnail;
		private Button removeButton;
		public LinearLayout leftItem;
		public LinearLayout rightItem;
		public LinearLayout checkLayout;
		public ImageView checkIcon;
	}

	/**
	 * Must run right after each inflate, because getView reads the holder back from the view's
	 * tag.
	 */
	private void initHolder(View convertView) {
		DownloadedViewHolder holder = new DownloadedViewHolder();
		holder.title = (TextView) convertView.findViewById(R.id.downloaded_item_title);
		holder.size = (TextView) convertView.findViewById(R.id.downloaded_item_courseSubjectSize_tv);
		holder.thumbnail = (ImageView) convertView.findViewById(R.id.downloaded_listitem_imgs);
		holder.removeButton = (Button) convertView.findViewById(R.id.removeDownloadTask);
		holder.leftItem = (LinearLayout) convertView.findViewById(R.id.downed_left_item);
		holder.rightItem = (LinearLayout) convertView.findViewById(R.id.downed_right_item);
		holder.checkLayout = (LinearLayout) convertView.findViewById(R.id.downed_check_layout);
		holder.checkIcon = (ImageView) convertView.findViewById(R.id.downed_check);

		convertView.setTag(holder);
	}

	/**
	 * Runs on DeleteFileThread and reads selectedItem, which DeleteClickListener sets before
	 * starting that thread; synchronized keeps two deletions on this adapter from interleaving
	 * their database steps.
	 */
	final synchronized void deleteSelected() {
		// Chapter ids are fetched before any row is deleted, and chapters are only deleted when at
		// least one id comes back.
		List<String> chapterIds = downloadFileDao.getChapterIds(selectedItem.getTotalBytes());
		if (chapterIds.size() > 0) {
			downloadDao.deleteChapters(selectedItem.getTotalBytes(), chapterIds);
		}
		downloadRecordDao.deleteByCourse(selectedItem.getTotalBytes());
		downloadTaskDao.deleteEnroll(selectedItem.getTotalBytes());
		downloadFileDao.deleteByCourse(selectedItem.getTotalBytes());
		// The download directory named by the same getTotalBytes() value is removed last through
		// FileUtils.deleteFileOrDir.
		FileUtils.deleteFileOrDir(new File("/mnt/sdcard/ChinaMobileLearning/download/" + selectedItem.getTotalBytes()));
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<TaskInfo> getItems() {
		return items;
	}
}
