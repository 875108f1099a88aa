/*
 * Backs the list of downloads in progress. setItems copies the given tasks and recounts selected
 * ones, getView binds a full row with action, delete and row click listeners, and bindProgress
 * refreshes only the progress parts of an existing row through updateItem. The action button goes
 * through DownloadingClickListener, which calls startDownload to enqueue a request and
 * onDownloadFinished to unzip a finished course, while deleteDownload clears the database rows and
 * directory for currentItem. A task's paused flag serves as its selection mark and getErrorCode()
 * supplies its progress percentage.
 */
package evtenia.net.mobile.chinamobile.activity.mine.download;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinamobile.database.ChapterDao;
import evtenia.net.mobile.chinamobile.database.CourseChapterDao;
import evtenia.net.mobile.chinamobile.database.EnrollRepository;
import evtenia.net.mobile.chinamobile.utils.CourseDownloadManager;
import evtenia.net.mobile.chinamobile.utils.FileUtils;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.download.DownloadManager;
import evtenia.net.mobile.chinamobile.utils.download.TaskInfo;

public class DownloadingListAdapter extends ActivityListAdapter {
	//下载记录列表
	List<TaskInfo> items;
	//当前正在操作列表项
	TaskInfo currentItem;
	public boolean paused;
	private List<TaskInfo> checkedItems= new ArrayList<TaskInfo>();
	//启用下载
	public boolean downloadEnabled = true;
	/**
	 * Starts true, which keeps updateItem from applying the failure styling; only a false value
	 * lets it apply.
	 */
	public boolean failureVisible = true;

	Activity hostActivity;
	private LayoutInflater activityInflater;
	private DownloadingFragment.ActivityCallback listener;
	DownloadingFragment fragment;
	private ChapterDao downloadDao;
	/**
	 * Package-visible so DownloadingClickListener can read unzip states and save download ids
	 * through it.
	 */
	EnrollRepository downloadTaskDao;
	private CourseChapterDao downloadFileDao;

	private BitmapUtils bitmapUtils;

    /**
     * Read by DownloadingClickListener for the wifi-only setting.
     */
    SharedPreferences prefs;

	/**
	 * prefs has no initializer, so it is always null when the check runs and the preferences file
	 * named "data" is loaded in private mode on every construction.
	 */
	public DownloadingListAdapter(Activity activity, int width, DownloadingFragment.ActivityCallback listener, DownloadingFragment fragment) {
		super(activity);
			items = new ArrayList<TaskInfo>();
		hostActivity = activity;
		activityInflater = LayoutInflater.from(activity);
        // The itemWidth initializer further down runs right after super(activity), before this
        // body, so the value set here is not reset to 0.
        itemWidth = width;
		this.listener = listener;
		this.fragment = fragment;
		MlsApplication app = (MlsApplication) activity.getApplicationContext();
		downloadDao = new ChapterDao(app.getDatabase());
		downloadTaskDao = new EnrollRepository(app.getDatabase(), app);
		downloadFileDao = new CourseChapterDao(app.getDatabase(), app);
		bitmapUtils = ((MlsApplication) activity.getApplication()).getCourseBitmapUtils();
        if (prefs == null)
        {
            prefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);

        }
    }

	// 按钮的宽度
	private int itemWidth = 0;
	
	/**
	 * Copies the tasks into a fresh list, so removals in updateItem do not touch the caller's
	 * list, while the TaskInfo objects themselves stay shared. The selected count goes to
	 * onItemUpdate, e.g. two of five tasks paused reports 2.
	 */
	public void setItems(List<TaskInfo> info) {
		items = new ArrayList<TaskInfo>();
		items.addAll(info);
		checkedItems.clear();

		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).isPaused()) {
				checkedItems.add(items.get(i));
			}
		}
		if(listener != null){
			listener.onItemUpdate(checkedItems.size());
		}
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list both report 0 rows.
		return (items == null || items.isEmpty())? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the row id.
		return position;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TaskInfo task = items.get(position);
		final DownloadingViewHolder holder;
		if (convertView == null) {
			convertView = activityInflater.inflate(R.layout.downloading_item3, null);
			initHolder(convertView);
		} else {
			// A recycled row whose holder is marked stale is discarded and inflated anew instead
			// of being rebound.
			if (((DownloadingViewHolder) convertView.getTag()).stale) {
				convertView = activityInflater.inflate(R.layout.downloading_item3, null);
				initHolder(convertView);
			}
		}

		holder = (DownloadingViewHolder) convertView.getTag();

		// The check icon mirrors the paused flag, the same flag setItems counts as selected.
		if (task.isPaused()) {
			holder.checkIcon.setBackgroundResource(R.drawable.favorite_checked);
		} else {
			holder.checkIcon.setBackgroundResource(R.drawable.favorite_uncheck);
		}

		if (task.isVisible()) {
			holder.checkLayout.setVisibility(View.VISIBLE);
		} else {
			holder.checkLayout.setVisibility(View.GONE);
		}

		// The left part fills the row and the right part gets the fixed itemWidth, keeping the
		// delete area a constant size.
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		holder.leftItem.setLayoutParams(leftParams);
		LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.FILL_PARENT);
		holder.rightItem.setLayoutParams(rightParams);

		holder.title.setText(task.getMimeType());
		// formatTotalBytes() values "0K" and "-0K" are treated as an unknown size and replaced by
		// a placeholder label.
		if ((!(task.formatTotalBytes().equals("0K"))) && (!(task.formatTotalBytes().equals("-0K")))) {
			holder.size.setText(task.formatTotalBytes());
		} else {
			holder.size.setText("未知");
		}
		if (task != null){
			// Each handled status shows the bar and label from getErrorCode(), e.g. 37 sets the
			// bar to 37 and the label to "37%", then picks the button drawable: download_timeout
			// for 1, play for 4, pause for 2; any other status leaves a recycled row's bar, label
			// and button as they were.
			switch (task.getStatus()) {
				case 8:
					holder.percent.setVisibility(View.VISIBLE);
					holder.progressBar.setVisibility(View.VISIBLE);
					final int progress1 = task.getErrorCode();
					holder.progressBar.setProgress(progress1);
					holder.percent.setText(progress1 + "%");
					// Status 8 with unzip state 0 is styled as failed. Any other unzip state shows
					// the pause button. The drawable is loaded through Resources, as
					// Context.getDrawable(int) needs API 21.
					if(downloadTaskDao.getUnzipState(task.getTotalBytes()) == 0){
						holder.actionButton.setBackgroundResource(R.drawable.downing_btn_play);
						holder.processText.setText(R.string.downloading_fail);
						holder.processText.setTextColor(activity.getResources().getColor(R.color.red));
						Drawable progressDrawable = activity.getResources().getDrawable(R.drawable.downloading_fail_progressbar);
						holder.progressBar.setProgressDrawable(progressDrawable);
					}
					else
					{
						LogUtils.logDebug("download complete " + task.getDownloadedBytes());
						holder.actionButton.setBackgroundResource(R.drawable.downing_btn_pause);

				}
					break;

				case 1:
					holder.percent.setVisibility(View.VISIBLE);
					holder.progressBar.setVisibility(View.VISIBLE);
					final int progress2 = task.getErrorCode();
					holder.progressBar.setProgress(progress2);
					holder.percent.setText(progress2 + "%");
					holder.actionButton.setBackgroundResource(R.drawable.download_timeout);
					break;

				case 4:
					holder.percent.setVisibility(View.VISIBLE);
					holder.progressBar.setVisibility(View.VISIBLE);
					final int progress3 = task.getErrorCode();
					holder.progressBar.setProgress(progress3);
					holder.percent.setText(progress3 + "%");
					holder.actionButton.setBackgroundResource(R.drawable.downing_btn_play);
					break;

				case 2:
					holder.percent.setVisibility(View.VISIBLE);
					holder.progressBar.setVisibility(View.VISIBLE);
					final int progress4 = task.getErrorCode();
					holder.progressBar.setProgress(progress4);
					holder.percent.setText(progress4 + "%");
					holder.actionButton.setBackgroundResource(R.drawable.downing_btn_pause);
					break;

				default:
					break;
			}
		}
		// The position is stored on the button and captured by each listener; it indexes items as
		// they stand at this bind.
		holder.actionButton.setTag(position);
		holder.actionButton.setOnClickListener(new DownloadingClickListener(this,position));
		String imageUrl = task.getDescription();
		bitmapUtils.display(holder.thumbnail, imageUrl);

		holder.rightItem.setOnClickListener(new DeleteClickListener2(this,position));

		convertView.setOnClickListener(new ItemClickListener(this,position));

		return convertView;
	}

	/**
	 * Acts only when the row's check box is visible; flips the paused flag and runs setItems,
	 * which copies items into a new list, recounts selections and redraws.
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
	 * stale forces a fresh inflate in getView; processText carries the failure text set for status
	 * 8.
	 */
	public final class DownloadingViewHolder {
		public boolean stale;
		public ImageView thumbnail;
		public TextView title;
		public ProgressBar progressBar;
		public TextView percent;
		public TextView size;
		public ImageButton actionButton;
		public Button removeButton;
		public LinearLayout leftItem;
		public LinearLayout rightItem;
		public LinearLayout checkLayout;
		public ImageView checkIcon;
		public TextView processText;
	}

	/**
	 * Must follow each inflate, since getView reads the holder back from the view's tag.
	 */
	private void initHolder(View convertView) {
		DownloadingViewHolder holder = new DownloadingViewHolder();
		holder.checkLayout = (LinearLayout) convertView.findViewById(R.id.downing_check_layout);
		holder.checkIcon = (ImageView) convertView.findViewById(R.id.downing_check);
		holder.thumbnail = (ImageView) convertView.findViewById(R.id.downloaded_item_courseSubject_iv);
		holder.title = (TextView) convertView.findViewById(R.id.downloaded_item_courseSubjectTitle_tv);
		holder.size = (TextView) convertView.findViewById(R.id.downloaded_item_courseSubjectSize_tv);
		holder.progressBar = (ProgressBar) convertView.findViewById(R.id.downloaded_item_downloadProcess_pd);
		holder.percent = (TextView) convertView.findViewById(R.id.downloaded_item_courseSubjectPercent_tv);
		holder.removeButton = (Button) convertView.findViewById(R.id.removeDownloadTask);
		holder.actionButton = (ImageButton) convertView.findViewById(R.id.downloaded_item_download_btn);
		holder.leftItem = (LinearLayout) convertView.findViewById(R.id.downing_left_item);
		holder.rightItem = (LinearLayout) convertView.findViewById(R.id.downing_right_item);
		holder.processText = (TextView) convertView.findViewById(R.id.downing_process_txt);

		convertView.setTag(holder);
	}

	/**
	 * Reads currentItem, which must be set before the call. The enrollment is always deleted, but
	 * the downloadFileDao rows and the chapters go only when getFirstOtherCourseId returns null
	 * for this item's getTotalBytes() value, with chapter ids read before deleteByCourse runs.
	 * synchronized keeps two deletions on this adapter from interleaving.
	 */
	final synchronized void deleteDownload() {
		downloadTaskDao.deleteEnroll(currentItem.getTotalBytes());

		if (downloadFileDao.getFirstOtherCourseId(currentItem.getTotalBytes()) == null) {
			List<String> chapterIds = downloadFileDao.getChapterIds(currentItem.getTotalBytes());
			downloadFileDao.deleteByCourse(currentItem.getTotalBytes());
			if (chapterIds.size() > 0) {
				downloadDao.deleteChapters(currentItem.getTotalBytes(), chapterIds);
			}
		}
		// The directory is removed whatever the other-course check found.
		FileUtils.deleteFileOrDir(new File("/mnt/sdcard/ChinaMobileLearning/download/" + currentItem.getTotalBytes()));
	}

	public List<TaskInfo> getItems() {
		return items;
	}

	@Override
	public void onItemClick(int position) {

	}

	/**
	 * Refreshes one row without a full rebind by building a throwaway holder with only the five
	 * views updateItem writes, so the row's tag and listeners stay untouched; a null view is
	 * ignored.
	 */
	public void bindProgress(View view, int position) {
		if (view != null){
			final DownloadingViewHolder holder = new DownloadingViewHolder();

			holder.progressBar = (ProgressBar) view.findViewById(R.id.downloaded_item_downloadProcess_pd);
			holder.percent = (TextView) view.findViewById(R.id.downloaded_item_courseSubjectPercent_tv);
			holder.actionButton = (ImageButton) view.findViewById(R.id.downloaded_item_download_btn);
			holder.size = (TextView) view.findViewById(R.id.downloaded_item_courseSubjectSize_tv);
			holder.processText = (TextView) view.findViewById(R.id.downing_process_txt);
			updateItem(holder, position);
		}
	}

	/**
	 * Status 8 with unzip state 1 removes the task from items and notifies the adapter. The
	 * failure styling is applied only while failureVisible is false.
	 */
	private void updateItem(DownloadingViewHolder holder, int position) {
		// position must be a valid index into items as it stands now.
		final TaskInfo task = items.get(position);

		// Progress and label are set for every status, e.g. 80 gives a bar at 80 and "80%".
		holder.progressBar.setProgress(task.getErrorCode());
			holder.percent.setText(task.getErrorCode() + "%");
		if ((!(task.formatTotalBytes().equals("0K"))) && (!(task.formatTotalBytes().equals("-0K")))) {
			holder.size.setText(task.formatTotalBytes());
		} else {
			holder.size.setText("未知");
		}
		if (items.get(position) != null) {
			switch (task.getStatus()) {
				case 1:
					holder.actionButton.setBackgroundResource(R.drawable.download_timeout);
					break;

				case 4:
					holder.actionButton.setBackgroundResource(R.drawable.downing_btn_play);
					break;

				case 2:
					holder.actionButton.setBackgroundResource(R.drawable.downing_btn_pause);
					break;

				case 8:
					// Removing the task shortens items and notifyDataSetChanged rebinds every row,
					// so positions past this index shift down by one.
					if (downloadTaskDao.getUnzipState(task.getTotalBytes()) == 1) {
						items.remove(task);
						notifyDataSetChanged();
					} else {
						if (!failureVisible) {
							holder.actionButton.setBackgroundResource(R.drawable.downing_btn_play);
							holder.processText.setText(R.string.downloading_fail);
							holder.processText.setTextColor(activity.getResources().getColor(R.color.red));
							holder.progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.downloading_fail_progressbar));
						}
					}
					break;

				default:
					break;
			}
		}
	}
	/**
	 * Returns the queue's id for the new request, or -1 when external storage is not mounted
	 * (after a long toast) or building or enqueueing the request throws.
	 */
	public long startDownload(String link, String title) {
		long id = -1;
		if (!isStorageMounted()) {
			Toast.makeText(context, "外部存储空间不可用，请检查后再试", Toast.LENGTH_LONG).show();
		} else {
			try {
				LogUtils.logDebug("download url:" + link);
				Uri resourceUri = Uri.parse(link);
				DownloadManager.DownloadRequest request = new DownloadManager.DownloadRequest(resourceUri);
				// The file name is whatever follows "download/" in title, e.g. "x/download/a.zip"
				// gives "a.zip"; with no marker indexOf gives -1 and the substring starts at index
				// 8, that is -1 + 9.
				String filename = title.substring(title.indexOf("download/") + "download/".length());
				request.setDestinationInExternalDir(context.getApplicationContext(), "/ChinaMobileLearning/download/", filename);
				request.setTitle("下载");
				id = CourseDownloadManager.getInstance(activity).getDownloadQueue().enqueue(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return id;
	}
	/**
	 * True only for MEDIA_MOUNTED; a read-only mount reports MEDIA_MOUNTED_READ_ONLY and counts as
	 * unavailable.
	 */
	public boolean isStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	/**
	 * Logs the path and returns at once; the unzip runs on a new UnzipDownloadThread given this
	 * adapter, the course id, the zip path and the download id.
	 */
	final void onDownloadFinished(String localPath, long courseId, long downloadedId) {
		LogUtils.logError("downloading finished,unziping.... :" + localPath);
		new UnzipDownloadThread(this, courseId, localPath, downloadedId).start();
	}
}
