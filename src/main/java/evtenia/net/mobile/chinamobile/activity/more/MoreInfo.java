/*
 * Runs a settings screen: it wires up the layout's rows, shows two wifi toggles from the private
 * "data" preferences, and sends each click to another screen, a cache-clear dialog or an exit
 * dialog. The toggles get their listeners only after their starting state is set. The
 * package-visible helpers work on the download queue. One removes running and pending entries. The
 * other re-enqueues certain unfinished tasks and announces the new ids in a "main.downbroadcast"
 * broadcast. Both share downloadingList, and both depend on downloadTaskHelper, which onCreate
 * creates.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.CacheKeys;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;
import evtenia.net.mobile.chinamobile.activity.mine.personinfo.PersonInforActivity;
import evtenia.net.mobile.chinamobile.database.DownloadDatabaseHelper;
import evtenia.net.mobile.chinamobile.database.EnrollRepository;
import evtenia.net.mobile.chinamobile.utils.CourseDownloadManager;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.download.DownloadManager;
import evtenia.net.mobile.chinamobile.utils.download.DownloadManager.DownloadQuery;
import evtenia.net.mobile.chinamobile.utils.download.DownloadManager.DownloadRequest;
import evtenia.net.mobile.chinamobile.utils.download.TaskInfo;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

public class MoreInfo extends BaseActivity implements View.OnClickListener {
	private LinearLayout perfectLayout;
	private EnrollRepository downloadTaskHelper;
	ToggleButton wifiPlayToggle;
	ToggleButton wifiDownloadToggle;
	private Button exitButton;
	private LinearLayout unusedLayout = null;
	private LinearLayout settingsLayout = null;
	private LinearLayout deleteCacheLayout = null;
	private LinearLayout helpLayout = null;
	private LinearLayout accountLayout = null;
	private LinearLayout feedbackLayout = null;
	private LinearLayout aboutLayout = null;
	private LinearLayout shareLayout = null;
	private LinearLayout informationLayout = null;
	private ImageView backButton = null;

	/**
	 * Static, so every instance shares it; loadSettings reassigns it each time the screen is
	 * created.
	 */
	static SharedPreferences preferences = null;

	private String wifiPlayState = null;
	private String wifiDownloadState = null;
	private String faceUrl = "";
	private Boolean newInterfaceFlag = false;

	/**
	 * Emptied when the visible queue is empty, and replaced wholesale by sendDownloadBroadcast;
	 * the non-empty queue branch leaves it untouched.
	 */
	private List<TaskInfo> downloadingList = new ArrayList<TaskInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_info);
		// Read before initViews, because initViews checks this flag to decide whether the feedback
		// row is hidden.
		newInterfaceFlag = this.getIntent().getBooleanExtra("newInterface",
				false);
		faceUrl = this.getIntent().getStringExtra("faceUrl");
		downloadTaskHelper = new EnrollRepository(
				DownloadDatabaseHelper.getInstance(this), app);
		initViews();
		// Must run after initViews, since it dereferences the toggles that initViews looks up.
		loadSettings();
	}

	private void loadSettings() {
		preferences = this.getSharedPreferences("data",
				MODE_PRIVATE);
		wifiPlayState = preferences.getString(CacheKeys.infoWifiPlayKey, "");
		wifiDownloadState = preferences.getString(
				CacheKeys.infoWifiDownloadKey, "");
		LogUtils.logDebug("wifiDownloadState:" + wifiDownloadState);
		// The toggle is checked for any stored value other than "1", including the "" default when
		// the key was never written; for example, "0" gives checked and "1" gives unchecked.
		if (wifiPlayState != null && !wifiPlayState.equals("1")) {
			wifiPlayToggle.setChecked(true);
		}
		if (wifiDownloadState != null && !wifiDownloadState.equals("1")) {
			wifiDownloadToggle.setChecked(true);
		}
		// Listeners are attached only after the initial setChecked calls, so restoring the saved
		// state does not fire them.
		wifiPlayToggle.setOnCheckedChangeListener(new MoreCheckedListener(
				this));
		wifiDownloadToggle
				.setOnCheckedChangeListener(new SwitchCheckListener(this));
	}

	final void handleDownloadsChanged() {
		LogUtils.logDebug("handleDownloadsChanged");
		DownloadQuery query = new DownloadQuery().setVisibleOnly(true);

		Cursor cursor = CourseDownloadManager.getInstance(this).getDownloadQueue()
				.query(query);
		int idColumn = cursor.getColumnIndexOrThrow("_id");
		int statusColumn = cursor.getColumnIndexOrThrow("status");

		// With an empty cursor the list is cleared; otherwise only entries whose status is running
		// or pending are removed from the queue, and entries in any other status stay.
		if (cursor.getCount() == 0) {
			downloadingList.clear();
			cursor.close();
		} else {
			while (cursor.moveToNext()) {
				long id = cursor.getLong(idColumn);
				int status = cursor.getInt(statusColumn);
				if (status == DownloadManager.STATUS_RUNNING) {
					LogUtils.logDebug("status:2");
					LogUtils.logDebug("status:" + id);
					CourseDownloadManager.getInstance(this).getDownloadQueue()
							.remove(id);

				} else if (status == DownloadManager.STATUS_PENDING) {
					CourseDownloadManager.getInstance(this).getDownloadQueue()
							.remove(id);
					LogUtils.logDebug("status:" + id);
					LogUtils.logDebug("status:1");
				}
			}
			cursor.close();
		}
	}

	final void sendDownloadBroadcast() {
		// Nothing happens, and no broadcast is sent, unless the network type is exactly 2 or 3.
		if (MlsApplication.instance.getNetworkType() == 2
				|| MlsApplication.instance.getNetworkType() == 3) {
			downloadingList = downloadTaskHelper.getUnfinishedDownloads();

			LogUtils.logDebug("downloadingList:" + downloadingList.size());
			// Both arrays match the list in size, and a slot keeps 0 when its task is skipped or
			// fails to enqueue; for example, with three tasks where only the second gets id 42,
			// downloadId is {0, 42, 0}.
			long downloadId[] = new long[downloadingList.size()];
			long downCourseId[] = new long[downloadingList.size()];
			for (int i = 0; i < downloadingList.size(); i++) {
				TaskInfo task = downloadingList.get(i);
				LogUtils.logDebug("downloadingList：" + task.getDownloadedBytes());
				// A task is restarted only when its downloaded-bytes value equals 999999 and its
				// status is 0.
				if (task.getDownloadedBytes() == Long.valueOf(999999)
						&& task.getStatus() == 0) {
					// The task's local path is passed as the URL to download from.
					long id = startDownload(task.getLocalPath(), task.getTitle());
					// startDownload returns -1 when storage is unmounted or enqueueing throws, so
					// the database row and the arrays are updated only on success.
					if (id != -1) {
						downloadTaskHelper.updateDownloadInfo(String.valueOf(id),
								task.getTitle(), task.getTotalBytes(),
								task.getLocalPath());
						
						downloadId[i]=id;
						// The slot parallel to the new id holds the task's total-bytes value.
						downCourseId[i]=task.getTotalBytes();
					}

				}
			}
			
			// Sent whenever the network check passed, even when no task was restarted and both
			// arrays hold only zeros.
			Intent intent = new Intent("main.downbroadcast");
			intent.putExtra("downloadId", downloadId);
			intent.putExtra("downCourseId", downCourseId);
			sendBroadcast(intent);
			
		}
	}

	final void showWifiDialog() {
		ConfirmDialog alert = new ToggleConfirmDialog(this, this,R.string.wifi_down,
				R.string.cencel, R.string.open_wifi, false, true);
		alert.show();
		alert.applyPressedBackgrounds();
	}

	private void initViews() {
		perfectLayout = (LinearLayout) this
				.findViewById(R.id.perfect_layout);
		perfectLayout.setOnClickListener(this);
		wifiPlayToggle = (ToggleButton) this
				.findViewById(R.id.info_wifi_play_btn);
		wifiDownloadToggle = (ToggleButton) this
				.findViewById(R.id.info_wifi_download_btn);

		deleteCacheLayout = (LinearLayout) this
				.findViewById(R.id.more_delete_cache);
		deleteCacheLayout.setOnClickListener(this);
		informationLayout = (LinearLayout) findViewById(R.id.info_information);
		informationLayout.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.go_Back);
		backButton.setOnClickListener(this);
		feedbackLayout = (LinearLayout) findViewById(R.id.setting_feedback);
		// The feedback row is hidden when the "newInterface" extra was true.
		if (newInterfaceFlag != null && newInterfaceFlag.booleanValue()) {
			feedbackLayout.setVisibility(View.GONE);
		}
		shareLayout = (LinearLayout) findViewById(R.id.more_share);
		shareLayout.setOnClickListener(this);
		aboutLayout = (LinearLayout) this
				.findViewById(R.id.more_about);
		aboutLayout.setOnClickListener(this);
		helpLayout = (LinearLayout) this
				.findViewById(R.id.more_info_help);
		helpLayout.setOnClickListener(this);
		exitButton = (Button) this
				.findViewById(R.id.more_exit_btn);
		exitButton.setOnClickListener(this);
		// The exit button is hidden in debug builds and shown otherwise.
		if (AppConfig.isDebugMode)
			exitButton.setVisibility(View.GONE);
		else
			exitButton.setVisibility(View.VISIBLE);
		feedbackLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each enter call is paired with exactly one exit call; the exit branch returns early, so
		// it makes its own exit call first.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.more_info_help:
			Intent intent = new Intent();
			intent.putExtra("flag", "more");
			intent.putExtra("moreInfo", true);
			intent.putExtra("photos", new int[] { R.drawable.first_help_01, R.drawable.first_help_02, R.drawable.first_help_03 });
			intent.setClass(this, HelpActivity.class);
			startActivity(intent);
			break;
		case R.id.go_Back:
			finish();
			break;
		case R.id.info_information:
			Intent infoIntent = new Intent();
			infoIntent.putExtra("faceUrl", faceUrl);
			infoIntent.setClass(this, PersonInforActivity.class);
			startActivity(infoIntent);
			break;
		case R.id.perfect_layout:
			openActivity(PerfectInfoActivity.class);
			break;
		case R.id.more_delete_cache:
			showClearCacheDialog();
			break;
		case R.id.setting_feedback:
			openActivity(Feedback.class);
			break;
		case R.id.more_about:
			openActivity(aboutActivity.class);
			break;
		case R.id.more_share:
			openActivity(MoreShareActivity.class);
			break;
		case R.id.more_exit_btn:
			// Opens the activity-managed dialog with id 4 through Activity.showDialog.
			showDialog(4);
			NBSEventTraceEngine.onClickEventExit();
			return;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void openActivity(Class<? extends Activity> cls) {
		// Builds an explicit intent from the application context for screens that need no extras.
		Intent intent = new Intent(getApplicationContext(), cls);
		if (intent != null) {
			startActivity(intent);
		}
	}

	private void showClearCacheDialog() {
		CustomDialog dialog = new CustomDialog(this,
				R.layout.clear_current_cache);
		// The "yes" view clears the cache and the "no" view dismisses; both listeners are given
		// the dialog so they can close it.
		dialog.setViewClickListener(R.id.yes, new CacheClearClickListener(this,
				dialog));
		dialog.setViewClickListener(R.id.no, new DialogCancelListener(this,
				dialog));
		dialog.show();
	}

	final void showClearResult(int result) {
		// A result of 0 reports that the file or folder does not exist and 1 reports that local
		// data was cleared; any other value shows no toast, but garbage collection is still
		// requested.
		switch (result) {
		case 0:
			Toast.makeText(getApplicationContext(), "文件或文件夹不存在",
					Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(getApplicationContext(), "本地数据清空！",
					Toast.LENGTH_LONG).show();
			break;
		}
		System.gc();
	}

	/**
	 * Deletes depth-first: children go before their directory, because File.delete fails on a
	 * non-empty directory. A null listFiles result is treated as empty. Delete results are
	 * ignored, so a failure silently leaves entries behind. A path that is neither a file nor a
	 * directory is left alone.
	 */
	public void deleteRecursively(File file) {
		// Delete current file
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] subFiles = file.listFiles();

			if (subFiles == null || subFiles.length == 0) {
				// empty directory, just remove it
				file.delete();
			} else {
				// Delete all sub files
				for (File subFile : subFiles) {
					deleteRecursively(subFile);
				}
				// All file in directory is deleted, now delete current
				// directory.
				file.delete();
			}
		}
	}

	/**
	 * Returns the queue id from enqueue, or -1 when external storage is not mounted or any
	 * exception is thrown.
	 */
	public long startDownload(String url, String title) {
		long id = -1;
		if (isExternalStorageMounted()) {
			try {
				LogUtils.logDebug("download url:" + url);
				Uri uri = Uri.parse(url);
				DownloadRequest request = new DownloadRequest(uri);
				// Keeps the text after "download/"; "a/download/b.mp4" gives "b.mp4". Without that
				// marker, indexOf gives -1, so the substring starts at 8 and drops the first eight
				// characters. A shorter or null title throws, is caught, and gives -1.
				String newTitle = title.substring(title.indexOf("download/")
						+ "download/".length());
				request.setDestination(getApplicationContext(),
						"/ChinaMobileLearning/download/", newTitle);
				request.setTitle("下载");
				id = CourseDownloadManager.getInstance(this).getDownloadQueue()
						.enqueue(request);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(this, "外部存储空间不可用，请检查后再试", Toast.LENGTH_LONG).show();
		}
		return id;
	}

	public boolean isExternalStorageMounted() {
		// Only the exact MEDIA_MOUNTED state counts; a read-only mount is treated as unavailable.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

}
