/*
 * Shows a training class's detail screen as four swipeable tabs backed by a ViewPager
 * (information, timetable, course list, classmates), and opens courseware files according to their
 * extension. onCreate reads the Exam from the intent extras, publishes its id through the static
 * trainClassId, wires up the header, the loading and refresh views and the tab labels, and then
 * builds the four page fragments, reusing any that the FragmentManager has already restored.
 * onPageSelected recolours the labels and moves the underline, and onLoadingState turns a loading
 * state into a message on loadingHandler. Archive courseware is unpacked by DownloadTask, which
 * shows the DOWNLOAD_DIALOG progress dialog built in onCreateDialog and removes it when the task
 * ends.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.ActivityResultFragment;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;
import evtenia.net.mobile.chinamobile.activity.base.widget.UnderLineLayout;
import evtenia.net.mobile.chinamobile.activity.learn.adapter.FragmentTabAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.listener.GoToCertificate;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.WebViewAcitvity;
import evtenia.net.mobile.chinamobile.database.ChapterDao;
import evtenia.net.mobile.chinamobile.model.exam.Exam;
import evtenia.net.mobile.chinamobile.model.version.ChapterInfo;
import evtenia.net.mobile.chinamobile.utils.FileUtils;
import evtenia.net.mobile.chinamobile.utils.IntentFactory;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.utils.ZipUtils;
import evtenia.net.mobile.chinamobile.utils.data.DataHolder;

public class TrainClassDetailActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, GoToCertificate {
	/**
	 * Set from the exam id in onCreate. Because it is static, it is shared by every instance and
	 * holds the id from the most recently created one.
	 */
	public static long trainClassId;
	private TextView titleView = null;
	private LinearLayout backLayout = null;
	RelativeLayout specialMessageLayout;
	private UnderLineLayout underLineLayout = null;//下划线控件
	private TextView infoTv = null;
	private TextView timetableTv = null;
	private TextView courseTv = null;
	private TextView classmateTv = null;

	private ViewPager viewPager = null;//viewpager
	private android.support.v4.app.FragmentManager fragmentManager = null;
	private FragmentTabAdapter pagerAdapter = null;
	/**
	 * Holds the pages in tab order 0 to 3. onActivityResult indexes it by the pager's current
	 * item, so this order must match the tab labels.
	 */
	ArrayList fragments = null;//viewpager子view
	
	private int selectedColor;
	private int normalColor;
	private List tabViews;
		
	/**
	 * Dialog id passed to showDialog and removeDialog; onCreateDialog builds the progress dialog
	 * for this id.
	 */
	public static final int DOWNLOAD_DIALOG = 2;
	MlsApplication app;
	ChapterDao cacheAdapter;
	Exam exam;

	RelativeLayout loadingLayout;
	
	RelativeLayout messageRemindLayout;
	ImageView refreshButton;
	TextView loadingText;
	
	boolean downloading;
	int loadingState;
	DataHolder dataHolder;
	String filePath;
	long fileSize;
	String tempPath;
	public Handler downloadHandler;
	public Handler progressHandler;
	
	private final int startWhat = 1;
	private final int cancelWhat = 2;

	@Override
	public final void onLoadingState(Bundle state, int what, int arg) {
		// Only what == -1 is handled. A missing "loadingState" key reads as 1000, which matches no
		// branch and sends nothing. Otherwise state 1 maps to message 0, state -1 to message 1,
		// and state 0 to message 2.
		switch (what) {
		case -1:
			this.loadingState = state.getInt("loadingState", 1000);
			if (this.loadingState == 1)
				this.loadingHandler.sendEmptyMessage(0);
			else if (this.loadingState == -1)
				this.loadingHandler.sendEmptyMessage(1);
			else if (this.loadingState == 0)
				this.loadingHandler.sendEmptyMessage(2);
			break;
		}
	}
	
	/**
	 * Runs each time the managed dialog has to be built, so a fresh downloadHandler is created for
	 * every new dialog. The maximum of 100 is a starting value that DownloadTask.onProgressUpdate
	 * replaces with fileLength.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case TrainClassDetailActivity.DOWNLOAD_DIALOG:
			this.downloadHandler = new DownloadHandler(this);
			progressDialog = new ProgressDialog(this);
			progressDialog.setMax(100);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle(R.string.download_file);
			// The dialog is not cancelable, so Back does not close it; the only way out is the
			// cancel button, handled by DownloadCancelListener.
			progressDialog.setCancelable(false);
			progressDialog.setButton(("取消下载"), new DownloadCancelListener(this));
			dialog = progressDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	
	@Override
	public final void dismissDownloadDialog() {
		// removeDialog discards the managed dialog rather than just hiding it, so the next
		// showDialog calls onCreateDialog again and builds a new dialog and handler.
		removeDialog(DOWNLOAD_DIALOG);
	}

	/**
	 * Must be called before removeDownloadFiles, because that method reads filePath and
	 * progressHandler.
	 */
	public final void setDownloadInfo(String filePath, long fileSize, Handler progressHandler) {
		this.filePath = filePath;
		this.fileSize = fileSize;
		this.progressHandler = progressHandler;
	}

	private int downloadState = 0;
	/** Set while the user drags the pager, cleared when a page is chosen. */
	boolean isDragging;
	/** Back opens MainActivity (with the version info) instead of closing when backToMain is set. */
	boolean backToMain;
	ChapterInfo version;
	ProgressDialog progressDialog = null;

	public final void openCourseFile(String courseName) {
		try {
			// Takes the extension from the last dot onward, for example "/sd/c/Lesson.PDF" gives
			// ".PDF", which becomes ".pdf" below. A name with no dot makes substring(-1) throw,
			// and the catch block shows the tool-not-found toast.
			String type = courseName.substring(courseName.lastIndexOf("."));
            type = type.toLowerCase();
			if (".pdf".equals(type)) {
				Intent intent = IntentFactory.getPdfFileIntent(courseName);
				startActivity(intent);
			} else if (".doc".equals(type) || ".docx".equals(type)) {
				Intent intent = IntentFactory.getWordFileIntent(courseName);
				startActivity(intent);
			} else if (".xls".equals(type) || ".xlsx".equals(type)) {
				Intent intent = IntentFactory.getExcelFileIntent(courseName);
				startActivity(intent);
			} else if (".ppt".equals(type) || ".pptx".equals(type)) {
				Intent intent = IntentFactory.getPptFileIntent(courseName);
				startActivity(intent);
			} else if (".txt".equals(type)) {
				Intent intent = IntentFactory.getTextFileIntent(courseName, false);
				startActivity(intent);
			} else if (".chm".equals(type) || ".CHM".equals(type.toLowerCase())) {
				Intent intent = IntentFactory.getChmFileIntent(courseName);
				startActivity(intent);
			} else if (".html".equals(type) || ".htm".equals(type)) {
				// HTML courseware opens in the in-app WebViewAcitvity, with the file path passed
				// in the "url" extra rather than handed to an external viewer.
				Intent intent = new Intent();
				intent.putExtra("url", courseName);
				intent.setClass(TrainClassDetailActivity.this, WebViewAcitvity.class);
				startActivity(intent);
			} else if (".mp4".equalsIgnoreCase((type))) {
				Intent intent = IntentFactory.getVideoFileIntent(courseName);
				startActivity(intent);
			} else if (".zip".equals(type) || ".rar".equals(type)) {
				// Archives are not opened but unpacked next to themselves. The URL array is empty
				// because doInBackground never reads it.
				new DownloadTask(this, courseName).execute(new URL[0]);
			} else {
				ToastHelper.show("抱歉暂不支持此课件类型", Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			// Also reached when startActivity finds no app for the intent, which throws
			// ActivityNotFoundException.
			ToastHelper.show(R.string.other_course_tool_notfind, Toast.LENGTH_SHORT);
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes only the .zip files directly inside tempPath, ignoring other files and
	 * subdirectories, and then optionally the directory itself. A null or empty path returns at
	 * once. For a file named "notes" with no dot, Math.max(0, -1) gives 0, so the "extension" is
	 * the whole path, it does not match, and the file is kept.
	 */
	static void removeTempFiles(String tempPath, boolean removeTempDir) {
		try {
			if (tempPath == null || tempPath.equals(""))
				return;
			if (FileUtils.fileExists(tempPath)) {
				File tempDir = new File(tempPath);
				// If tempPath names a plain file, listFiles returns null, and the resulting
				// exception is caught and printed below.
				File[] files = tempDir.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i].isFile()) {
						String extension = files[i].getAbsolutePath().substring(Math.max(0, files[i].getAbsolutePath().lastIndexOf(".")));
						if (".zip".equalsIgnoreCase(extension))
							files[i].delete();
					}
				}
				// File.delete returns false without throwing on a directory that is not empty, so
				// the directory survives if any non-zip files or subdirectories remain in it.
				if (removeTempDir)
					tempDir.delete();
			}
		} catch (Exception e) {
			System.out.println("removeTempFile-->" + e.toString());
		}
	}

	//删除下载目录中的临时文件并通知下载界面
	void removeDownloadFiles() {
		// Passes the directory part of filePath, keeping the trailing slash: "/sd/dl/x.zip" gives
		// "/sd/dl/". Message 3 then tells the download screen that the files are gone.
		removeTempFiles(filePath.substring(0, filePath.lastIndexOf("/") + 1), true);
		progressHandler.sendEmptyMessage(3);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Removes the leftover temp path each time the screen comes back to the foreground;
			// any failure is swallowed.
			if (FileUtils.fileExists(tempPath))
				FileUtils.deleteByPath(tempPath);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_trainclass_detail_layout);
		selectedColor = getResources().getColor(R.color.main_color_green);
		normalColor = getResources().getColor(R.color.main_tab_textcolor);
		tabViews = new ArrayList();
				
		Bundle extras = getIntent().getExtras();
	    // The launching intent must carry a serializable "exam"; its id and name are read right
	    // after this line.
	    this.exam = (Exam)extras.getSerializable("exam");
	    trainClassId = this.exam.getId();
		
		this.app = ((MlsApplication) getApplication());
		this.cacheAdapter = new ChapterDao(this.app.getDatabase(), this.app);
		
		titleView = (TextView) findViewById(R.id.title_tview);
		titleView.setText(this.exam.getName());//班级名称
		
		backLayout = (LinearLayout) findViewById(R.id.goBack);
		backLayout.setOnClickListener(new BackClickListener(this));
		
		specialMessageLayout = (RelativeLayout) findViewById(R.id.special_message_rlayout);
		specialMessageLayout.setOnClickListener(new DiscussClickListener(this));
		
		
		this.loadingLayout = ((RelativeLayout) findViewById(R.id.loadingView));
		// The loading view shows until the first loading state arrives.
		this.loadingLayout.setVisibility(View.VISIBLE);
		this.messageRemindLayout = ((RelativeLayout) findViewById(R.id.messageRemindView));
		this.refreshButton = ((ImageView) this.messageRemindLayout.findViewById(R.id.refresh_hand_btn));
		this.loadingText = ((TextView) this.messageRemindLayout.findViewById(R.id.txt_loading));
		this.messageRemindLayout.setOnClickListener(new RefreshClickListener(this));
		
		infoTv = (TextView) findViewById(R.id.trainclass_infor_tv);
		timetableTv = (TextView) findViewById(R.id.trainclass_timetable_tv);
		courseTv = (TextView) findViewById(R.id.trainclass_course_tv);
		classmateTv = (TextView) findViewById(R.id.trainclass_classmate_tv);
		
		List textViews = new ArrayList(4); 
		textViews.add(infoTv);
		textViews.add(timetableTv);
		textViews.add(courseTv);
		textViews.add(classmateTv);
		// The four labels are added in the same order as the pager pages.
		setTabViews(textViews);
		
		underLineLayout = (UnderLineLayout) findViewById(R.id.underLiveLL);
		// Each of the four tabs gets a quarter of the screen width, for example 1080 px gives a
		// 270 px underline.
		int tabWidth = getResources().getDisplayMetrics().widthPixels / 4;
		underLineLayout.setUnderLine(tabWidth);

		fragments = new ArrayList();
		fragmentManager = getSupportFragmentManager();
		BaseFragment option = null;
		//information fragment
		option = (BaseFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.viewPager_vp + ":" + 0);
		if(option != null){
			fragments.add(option);
		}else{
			fragments.add(new TrainClassInfoFragment());
		}
		
		//timetable fragment
		option = (BaseFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.viewPager_vp + ":" + 1);
		if(option != null){
			fragments.add(option);
		}else{
			fragments.add(new TimetableFragment());
		}
		
		//courselist fragment
		option = (BaseFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.viewPager_vp + ":" + 2);
		if(option != null){
			fragments.add(option);
		}else{
			fragments.add(new NewCourseFragment());
		}

		//classmate fragment
		option = (BaseFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.viewPager_vp + ":" + 3);
		if(option != null){
			fragments.add(option);
		}else{
			fragments.add(new ClassDetailFragment());
		}
		
		viewPager = (ViewPager) findViewById(R.id.viewPager_vp);
		pagerAdapter = new FragmentTabAdapter(fragmentManager, fragments);
		viewPager.setAdapter(pagerAdapter);
		// Setting the page before the listener is registered means onPageSelected does not run for
		// the initial page.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);
		setViewPager(viewPager);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// State 1 is ViewPager.SCROLL_STATE_DRAGGING. The flag is cleared only in onPageSelected,
		// so a drag that snaps back to the same page leaves it set.
		if(1 == state){
			this.isDragging = true;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		this.isDragging = false;
		// Any position other than 0, 1 or 2 highlights the classmates label.
		if (position == 0) {
			infoTv.setTextColor(this.selectedColor);
			timetableTv.setTextColor(normalColor);
			courseTv.setTextColor(normalColor);
			classmateTv.setTextColor(normalColor);
		} else if (position == 1) {
			infoTv.setTextColor(normalColor);
			timetableTv.setTextColor(selectedColor);
			courseTv.setTextColor(normalColor);
			classmateTv.setTextColor(normalColor);
		} else if (position == 2) {
			infoTv.setTextColor(normalColor);
			timetableTv.setTextColor(normalColor);
			courseTv.setTextColor(selectedColor);
			classmateTv.setTextColor(normalColor);
		} else {
			infoTv.setTextColor(normalColor);
			timetableTv.setTextColor(normalColor);
			courseTv.setTextColor(normalColor);
			classmateTv.setTextColor(selectedColor);
		}
		viewPager.setCurrentItem(position);
		// Moves the underline to the selected tab's index, matching the quarter-width slots set up
		// in onCreate.
		underLineLayout.setUnderLinePosition(position);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (fragments != null) {
			// Only the page currently shown receives the result, and only if it implements
			// ActivityResultFragment; the other pages never see it.
			Fragment fragment = (Fragment)fragments.get(viewPager.getCurrentItem());
			if ((fragment instanceof ActivityResultFragment))
				fragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Created as a field initializer, before onCreate, so onLoadingState can post to it at any
	 * time.
	 */
	private android.os.Handler loadingHandler = new LoadingHandler(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (fragments != null) {
			if(fragments.size() > 0){
				fragments.clear();
			}
		}
		System.gc();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The keys "blue" and "black" hold the selected and normal colours. onRestoreInstanceState
		// runs after onCreate and writes them over the values that onCreate read from resources.
		outState.putInt("blue", selectedColor);
		outState.putInt("black", normalColor);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			selectedColor = savedInstanceState.getInt("blue");
			normalColor = savedInstanceState.getInt("black");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Unpacks a .zip/.rar courseware next to itself, showing its progress in the download dialog.
	 */
	static class DownloadTask extends AsyncTask<URL, Integer, String> {
		final TrainClassDetailActivity activity;
		final String courseName;
		/**
		 * Used as the dialog's maximum in onProgressUpdate, so the progress values are measured
		 * against it rather than against 100.
		 */
		int fileLength;

		DownloadTask(TrainClassDetailActivity activity, String courseName) {
			this.activity = activity;
			this.courseName = courseName;
		}

		/** Called from the unzip progress listener with the bytes done so far. */
		void publishProgress(int sum) {
			// Wraps the byte count in a one-element array for AsyncTask.publishProgress, which
			// delivers it to onProgressUpdate on the UI thread.
			publishProgress(new Integer[] { Integer.valueOf(sum) });
		}

		@Override
		protected void onPreExecute() {
			activity.showDialog(DOWNLOAD_DIALOG);
		}

		@Override
		protected String doInBackground(URL... urls) {
			// Unpacks into a folder named after the archive: "/sd/c/unit1.zip" gives
			// "/sd/c/unit1/".
			String folder = courseName.substring(0, courseName.lastIndexOf(".")) + "/";
			return ZipUtils.unzipFile(courseName, folder, new DownloadProgressListener(this), false);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Progress that arrives before the dialog exists is dropped.
			if (activity.progressDialog != null) {
				activity.progressDialog.setMax(fileLength);
				activity.progressDialog.setProgress(values[0].intValue());
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is removed whatever string the unzip returned; the result is not
			// inspected.
			activity.dismissDownloadDialog();
		}
	}
}
