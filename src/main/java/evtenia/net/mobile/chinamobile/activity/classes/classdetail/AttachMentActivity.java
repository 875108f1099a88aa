/*
 * Drives the download of one attachment whose URL and title arrive in the intent, then lets the
 * user open the file. onCreate derives the file name and its base name from the URL, sets the type
 * icon, attaches to the manager from DownLoadService for the current user and adds a task keyed by
 * the base name. The manager's callbacks go to AttachDownloadListener, which updates the progress
 * bar and size text for the matching entry in infos. When the task is paused it either opens a
 * .jpg and closes the screen or shows the open button. Leaving by either back route pauses the
 * task.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.AttachmentOpener;
import evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.DownLoadService;
import evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.DownloadListener2;
import evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.DownloadManager;
import evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.DownloadProgress;
import evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.core.FileCache;
import evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.data.entity.DownloadInfo;

public class AttachMentActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout backLayout;//返回图标
	private ImageView typeIcon;//附件类型图标
	private ImageView deleteIcon;//删除图标
	private TextView titleView;//文档名称
	private TextView fileSizeView;//已下载/文件总大小
	private ProgressBar progressBar;
	private String attachUrl = "";//附件url
	private String attachName = "";//附件名称
	private String fileName = "";
	private String fileBaseName = "";
	/**
	 * Screen width in pixels, read in onCreate before initViews, which sizes the type icon from
	 * it.
	 */
	private int screenWidth;
	private LinearLayout downloadLayout;
	private LinearLayout openLayout;
	private LinearLayout startLayout;
	private TextView openText;
	private String userId = "";
	/**
	 * Progress records matched to manager callbacks by getFileName(), which addDownloadTask sets
	 * to fileBaseName, the same key passed to addTask, resumeTask and pauseTask.
	 */
	private ArrayList<DownloadProgress> infos = new ArrayList<DownloadProgress>();
	private DownloadManager downloadManager;
	private LinearLayout.LayoutParams iconLayoutParams = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attachment);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		
		attachUrl = getIntent().getStringExtra("attachUrl");
		attachName = getIntent().getStringExtra("attachName");

		// The URL ".../files/notes.v2.pdf" gives fileName "notes.v2.pdf" and fileBaseName "notes",
		// the text before the first dot. A name with no dot is used whole as fileBaseName.
		fileName = attachUrl.substring(attachUrl.lastIndexOf("/") + 1);
		int dotIndex = fileName.indexOf(".");
		fileBaseName = dotIndex == -1 ? fileName : fileName.substring(0, dotIndex);
		
		app = (MlsApplication) this.getApplicationContext(); 
		userId = String.valueOf(app.getUserInfo().getUserId());
		

		initViews();

		initTypeIcon();
		// This must precede addDownloadTask. That call uses downloadManager and adds to infos,
		// which this step replaces with the manager's task list.
		initDownloadManager();
		addDownloadTask();
	}
	
	/**
	 * Lower-cased text from the last dot of the URL on, set by initTypeIcon; onTaskPaused checks
	 * it to decide whether to open the file at once.
	 */
	String fileExtension = "";
	
	private void initTypeIcon() {
		// Exact match after lower-casing, so ".JPG" and ".jpg" both get the jpg icon; types not
		// listed, such as ".htm", get the unknown icon.
		fileExtension = attachUrl.substring(attachUrl.lastIndexOf(".")).toLowerCase();
		if (".pdf".equals(fileExtension)) {
			typeIcon.setBackgroundResource(R.drawable.attach_type_pdf);
		} else if (".doc".equals(fileExtension) || ".docx".equals(fileExtension)) {
			typeIcon.setBackgroundResource(R.drawable.attach_type_dox);
		} else if (".xls".equals(fileExtension) || ".xlsx".equals(fileExtension)) {
			typeIcon.setBackgroundResource(R.drawable.attach_type_excel);
		} else if (".ppt".equals(fileExtension) || ".pptx".equals(fileExtension)) {
			typeIcon.setBackgroundResource(R.drawable.attach_type_ppt);
		} else if (".txt".equals(fileExtension)) {
			typeIcon.setBackgroundResource(R.drawable.attach_type_txt);
		} else if (".zip".equals(fileExtension)) {
			typeIcon.setBackgroundResource(R.drawable.attach_type_zip);
		} else if (".jpg".equals(fileExtension)) {
			typeIcon.setBackgroundResource(R.drawable.attach_type_jpg);
		} else {
			typeIcon.setBackgroundResource(R.drawable.attach_type_unknown);
		}
	}
	
	private void addDownloadTask() {
		// The record starts paused, and its url field holds fileName, not attachUrl.
		DownloadProgress progress = new DownloadProgress();
		progress.setUrl(fileName);
		progress.setFileName(fileBaseName);
		progress.setPaused(true);
		// A code of -1 shows the open button at once. A code of 0 calls resumeTask. Any other code
		// leaves the layouts unchanged.
		int code = downloadManager.addTask(fileBaseName, attachUrl, fileName);
		if (code == -1) {
			downloadLayout.setVisibility(View.GONE);
			openLayout.setVisibility(View.VISIBLE);
		} else if (code == 0) {
			downloadManager.resumeTask(fileBaseName);
		}
		infos.add(progress);
	}
	
	private void initDownloadManager() {
		downloadManager = DownLoadService.getManager();
		downloadManager.switchUser(userId);
		downloadManager.setPaused(true);
		// Replaces the empty list with the one the manager returns; addDownloadTask then appends
		// to this returned list.
		infos = downloadManager.getTaskInfos();
		// Set after initViews has bound progressBar and fileSizeView, which this listener writes
		// to.
		downloadManager.setListener(new AttachDownloadListener());
	}
	
	@Override
	public void onDestroy() {
		if (downloadManager != null) {
			// Clears the listener so the manager no longer holds this activity's listener.
			downloadManager.setListener(null);
		}
		super.onDestroy();
	}
	
	private class AttachDownloadListener implements DownloadListener2 {

		@Override
		public void onTaskStarted(DownloadInfo task) {
			
		}

		@Override
		public void onTaskUpdated(DownloadInfo task, boolean immediately) {
			// Finds the record whose name equals the task key and copies the downloaded and total
			// lengths into it. It then shows the record's percent and both sizes, formatted by
			// FileCache, as "downloaded/total".
			for (DownloadProgress info : infos) {
				if (info.getFileName().equals(task.getTaskKey())) {
					info.setDownloadedLength(task.getDownloadedLength());
					info.setTotalLength(task.getTotalLength());
					progressBar.setProgress(info.getPercent());
					fileSizeView.setText(FileCache.formatFileSize(task.getDownloadedLength()) + "/" + FileCache.formatFileSize(task.getTotalLength()));
					break;
				}
			}
		}

		@Override
		public void onTaskResumed(DownloadInfo task, boolean started) {
			
		}

		@Override
		public void onTaskPaused(DownloadInfo task) {
			for (DownloadProgress info : infos) {
				if (info.getFileName().equals(task.getTaskKey())) {
					// The loop breaks right after this removal, so the iterator never steps over
					// the changed list.
					infos.remove(info);
					// images are opened right away, other files show the open button
					if (fileExtension.equalsIgnoreCase(".jpg")) {
						// The path is the temp directory, then the sanitized base name in
						// parentheses, then the full file name; the open button builds the same
						// path.
						AttachmentOpener.open(FileCache.getFileTempDir() + "/(" + 
								FileCache.sanitizeFileName(fileBaseName) + ")" + fileName, AttachMentActivity.this);
						AttachMentActivity.this.finish();
					} else {
						downloadLayout.setVisibility(View.GONE);
						openLayout.setVisibility(View.VISIBLE);
					}
					break;
				}
			}
		}

		@Override
		public void onTaskRemoved(DownloadInfo task) {
			for (DownloadProgress info : infos) {
				if (info.getFileName().equals(task.getTaskKey())) {
					// A removed task only flips its record's paused flag to false; the record
					// stays in infos.
					info.setPaused(false);
					break;
				}
			}
		}
	}
	
	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.goBack);
		backLayout.setOnClickListener(this);
		typeIcon = (ImageView) findViewById(R.id.attach_type_img);

		titleView = (TextView) findViewById(R.id.attach_title);
		progressBar = (ProgressBar) findViewById(R.id.attach_downloadProcess_pd);
		downloadLayout = (LinearLayout) findViewById(R.id.attach_download_ly);
		openLayout = (LinearLayout) findViewById(R.id.attach_open_ly);
		openText = (TextView) findViewById(R.id.open_txt);
		deleteIcon = (ImageView) findViewById(R.id.attach_delete);
		startLayout = (LinearLayout) findViewById(R.id.attach_start_ly);
		// The type icon is a centered square two fifths of the screen width, e.g. 432 by 432
		// pixels on a 1080-pixel-wide screen.
		iconLayoutParams = new LinearLayout.LayoutParams(screenWidth * 2 / 5, screenWidth * 2 /5);
		fileSizeView = (TextView) findViewById(R.id.attach_file);
		iconLayoutParams.gravity = Gravity.CENTER;
		typeIcon.setLayoutParams(iconLayoutParams);
		startLayout.setOnClickListener(this);
		deleteIcon.setOnClickListener(this);
		openLayout.setOnClickListener(this);
		titleView.setText(attachName);
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.goBack:
			// Leaving calls pauseTask before finishing, the same as the hardware back key below.
			downloadManager.pauseTask(fileBaseName);
			AttachMentActivity.this.finish();
			break;
		case R.id.attach_start_ly:
			// Resuming hides the start button and shows the progress area; the delete icon below
			// pauses and swaps them back.
			downloadManager.resumeTask(fileBaseName);
			startLayout.setVisibility(View.GONE);
			downloadLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.attach_delete:
			downloadManager.pauseTask(fileBaseName);
			startLayout.setVisibility(View.VISIBLE);
			downloadLayout.setVisibility(View.GONE);
			break;
		case R.id.attach_open_ly:
			AttachmentOpener.open(FileCache.getFileTempDir() + "/(" + 
					FileCache.sanitizeFileName(fileBaseName) + ")" + fileName, this);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first key-down of back (repeat count 0) is consumed: it pauses the task,
		// finishes and returns true. Repeats and all other keys go to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(event.getRepeatCount() == 0){
				downloadManager.pauseTask(fileBaseName);
				AttachMentActivity.this.finish();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
