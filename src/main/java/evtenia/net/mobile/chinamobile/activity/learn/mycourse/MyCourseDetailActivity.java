/*
 * Shows one course's detail screen, with its cover, description, duration, learn count and chapter
 * tree, and lets the user favorite, download or reload it. onCreate fills the screen in one of two
 * ways: from local database rows through showCourseDetail when courseDao reports the course
 * finished or an offline login is set, or from the server through onProgress, whose onSuccess
 * copies the response into currentCourse and rebuilds the chapter list through saveChapters and
 * buildChapterItems. When a learning screen returns, onActivityResult keeps the reported time and
 * chapter, and refreshAfterLearn passes them to openChapter. openChapter uploads a learn record,
 * and LearnRecordCallback falls back to a local record, or it saves locally at once when offline.
 * currentCourse, chapters and chapterItems are shared state that these paths overwrite in place.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

import evtenia.net.proto.mobile.core.request.CourseRequestProtos.CourseRequest;
import evtenia.net.proto.mobile.message.request.LearnRecordRequestProto.LearnRecordRequest;
import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;
import evtenia.net.proto.mobile.message.response.ChapterProto;
import evtenia.net.banner.proto.CourseDetailResponseProto.CourseDetailResponse;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.banner.proto.ResultProto.Result;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.detail.ChapterAdapter;
import evtenia.net.mobile.chinamobile.database.ChapterDao;
import evtenia.net.mobile.chinamobile.database.CstPerformanceDao;
import evtenia.net.mobile.chinamobile.database.DownloadInfoDao;
import evtenia.net.mobile.chinamobile.database.EnrollRepository;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.chapter.Chapter;
import evtenia.net.mobile.chinamobile.model.learning.PerformanceRecord;
import evtenia.net.mobile.chinamobile.model.tree.TreeElementBean;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

public class MyCourseDetailActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

	/**
	 * Static, so it is shared by every instance of this activity; saveDocRecord uses it as the
	 * learn time when it is positive and uses 0 otherwise.
	 */
	public static int playPosition;
	public static String lastTag = "";
	private static String pendingTag = "";

	private EnrollRepository courseDao;
	private CstPerformanceDao learnRecordDao;
	private ChapterDao chapterDao;
	private DownloadInfoDao offlineCourseDao;
	private MlsApplication app;
	FrameLayout introduceListLayout;
	TextView noInfoText;
	private RadioGroup tabRadioGroup;
	ListView learnListView;
	private ChapterAdapter chapterAdapter;
	private int sourceType;
	private int classFlag;
	private String cachePath;
	private TextView titleText;
	private TextView learnedText;
	private TextView describeText;
	private TextView sortText;
	private TextView publishTimeText;
	private TextView personTimeText;
	private RelativeLayout downloadLayout;
	/**
	 * Stays false until a server detail response sets it; it gates the download button and is
	 * passed to each ChapterAdapter built from the response.
	 */
	private boolean registered;
	private RelativeLayout detailLayout;
	View introUnderline, courseUnderline;
	/**
	 * Chapter reported by the learning screen; it is sent in the upload, written into local
	 * records, and kept across instance-state save and restore.
	 */
	private long chapterId;
	private RelativeLayout refreshLayout;
	private LinearLayout backLayout;
	private String source;
	private Long userId;
	private String offlineLogin;
	private BitmapUtils imageLoader;
	private RelativeLayout loadingView;
	int mainColor, dividerColor;
	private RelativeLayout favLayout;
	ImageView favImage;
	/**
	 * learnTime and timestamp hold the last values returned by a learning screen; a non-zero
	 * learnTime both triggers the upload and is required before a local record is saved.
	 */
	public int learnTime;
	public int timestamp;
	/**
	 * These three key the record that saveDocRecord writes and are kept across instance-state save
	 * and restore.
	 */
	public long upCourseId;
	public long upChapterId;
	public String upClassroomId;
	public long startTime;
	public boolean loaded;
	public boolean needsRefresh;
	String downloadUrl;
	String savePath;
	private int htmlFlag;
	private int successFlag;
	private int insertUpdateFlag;
	private final String tag = "MyCourseDetailActivity";
	/**
	 * Dialog id passed to showDialog by startDownload and matched in onCreateDialog.
	 */
	private final int downloadDialogId = 1;
	ProgressDialog progressDialog = null;
	List<Chapter> chapters = new ArrayList<Chapter>();
	/**
	 * The same list instance is handed to every adapter, and buildChapterItems clears and refills
	 * it in place.
	 */
	ArrayList<TreeElementBean> chapterItems = new ArrayList<TreeElementBean>();
	Course currentCourse = new Course();
	private List<Course> courseList = new ArrayList<Course>();
	Handler downloadHandler;
	/**
	 * Holds only the course-detail request, so the back button and onDestroy can cancel it; the
	 * upload and favorite requests live in locals and are not cancelled there.
	 */
	private HttpRequest2 httpRequest = null;
	Handler uiHandler = new MyCourseFavoriteHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_mycourse_detail);

		favLayout = (RelativeLayout) this.findViewById(R.id.fav_btn_rlayout);
		favImage = (ImageView) this.findViewById(R.id.favorite_operate_tview);
		favLayout.setOnClickListener(this);

		detailLayout = (RelativeLayout) findViewById(R.id.detailRl);
		detailLayout.setVisibility(View.INVISIBLE);
		loadingView = (RelativeLayout) findViewById(R.id.loadingView);
		mainColor = getResources().getColor(R.color.main_color_green);
		dividerColor = getResources().getColor(R.color.devide_line);
		// External storage root; it is passed to the adapters rebuilt after chapters load, while
		// the first adapter gets an empty path.
		cachePath = Environment.getExternalStorageDirectory().getPath();
		// A non-empty value is treated as an offline login throughout this class: local data at
		// start, local learn records, and "learned" status set locally.
		offlineLogin = getOfflineLogin();
		Intent intent = getIntent();
		// Everything below dereferences this course, so the starting intent must carry it under
		// this key.
		currentCourse = (Course) intent.getSerializableExtra("currentCourse");
		courseList.add(currentCourse);
		sourceType = intent.getIntExtra("type", 1);
		classFlag = intent.getIntExtra("isclass", 1);
		source = intent.getStringExtra("frome");
		app = (MlsApplication) getApplication();
		userId = app.getUserInfo().getUserId();
		imageLoader = getImageLoader();
		// Order matters: the DAOs must exist before the branch below queries courseDao, and
		// initViews needs both currentCourse and imageLoader already set.
		initServices();
		initViews();
		initListeners();

		// Offline or finished courses are drawn from the download table without a network call;
		// every other course is requested from the server.
		if (courseDao.isFinished(currentCourse.getCourseId()) || !"".equals(offlineLogin)) {
			Course storedCourse = offlineCourseDao.getCourseInfo(currentCourse.getCourseId());
			currentCourse.setId(storedCourse.getId());
			currentCourse.setTotalDuration(storedCourse.getSeq());// 总时长存放在 sequence 字段中
			currentCourse.setLearnCount(storedCourse.getLearnCount());
			currentCourse.setFavorite(storedCourse.isFavorite());
			showCourseDetail(currentCourse.getCourseId(), currentCourse);

		} else {
			onProgress(currentCourse.getCourseId());
		}

	}

	/**
	 * Creates the loader once; onCreate calls this while the field is still null, and later calls
	 * return the same instance. A pool size of one loads images one at a time into the cache
	 * folder on external storage.
	 */
	private BitmapUtils getImageLoader() {
		if (imageLoader == null) {
			imageLoader = new BitmapUtils(this, Environment.getExternalStorageDirectory() + "/ChinaMobileLearning/cache/");
			imageLoader.configThreadPoolSize(1).configDefaultLoadingImage(R.drawable.my_course_default);

		}

		return imageLoader;

	}

	/**
	 * All four DAOs share the application's single database handle and must be created before any
	 * query in this class.
	 */
	private void initServices() {
		app = (MlsApplication) getApplication();

		courseDao = new EnrollRepository(app.getDatabase(), app);
		learnRecordDao = new CstPerformanceDao(app.getDatabase(), app);
		chapterDao = new ChapterDao(app.getDatabase());
		offlineCourseDao = new DownloadInfoDao(app.getDatabase(), app);
	}

	private void initViews() {
		refreshLayout = (RelativeLayout) findViewById(R.id.refresh_btn_rlayout);
		detailLayout.setVisibility(View.VISIBLE);
		backLayout = (LinearLayout) findViewById(R.id.mycourse_detail_back_tv);
		introUnderline = findViewById(R.id.tab_introduction_underline);
		courseUnderline = findViewById(R.id.tab_course_underline);
		introduceListLayout = (FrameLayout) findViewById(R.id.mycourse_introduce_list_lyt);
		noInfoText = (TextView) findViewById(R.id.no_info_textview);
		tabRadioGroup = (RadioGroup) findViewById(R.id.mycourse_detail_swicth_radio);
		// This tab listener is replaced by MyCourseItemTabListener when the screen is filled from
		// local data.
		tabRadioGroup.setOnCheckedChangeListener(new MyCourseTabListener(this));
		learnListView = (ListView) findViewById(R.id.mycourse_learn_listview);

		// At this point registered is still false and chapterItems is empty; showCourseDetail or
		// saveChapters replaces this adapter once chapters are known.
		chapterAdapter = new ChapterAdapter(this, R.layout.detail_item,
				chapterItems, currentCourse, "", registered);
		learnListView.setAdapter(chapterAdapter);

		titleText = (TextView) findViewById(R.id.mycourse_detail_title);
		sortText = (TextView) findViewById(R.id.mycourse_detail_sort);
		titleText.setText(currentCourse.getTitle());
		learnedText = (TextView) findViewById(R.id.mydetail_learned);
		personTimeText = (TextView) findViewById(R.id.mydetail_person_time);
		personTimeText.setText(currentCourse.getLearnCount());

		publishTimeText = (TextView) findViewById(R.id.mydetail_publish_time);
		publishTimeText.setText(currentCourse.getPublishTime());
		describeText = (TextView) findViewById(R.id.mydetail_decribe);
		downloadLayout = (RelativeLayout) findViewById(R.id.download_btn_layout);
		ImageView backImageView = (ImageView) findViewById(R.id.mycourse_detail_imge);
		// Courses opened from the download list show the resource URL as their image; all others
		// show the cover URL.
		if ("download".equals(source)) {
			imageLoader.display(backImageView, currentCourse.getResourceUrl());
		} else {
			imageLoader.display(backImageView, currentCourse.getCoverUrl());
		}
	}

	private void initListeners() {
		backLayout.setOnClickListener(this);
		refreshLayout.setOnClickListener(this);
		downloadLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The trace enter and exit calls bracket the switch, so every case must fall through to
		// the exit call rather than return early.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.fav_btn_rlayout:
			// The favorite flag is not changed here; this only picks the action: "C" when the
			// course is already a favorite, "A" otherwise.
			if (currentCourse.isFavorite()) {
				submitFavorite("C");
			} else {
				submitFavorite("A");
			}
			break;
		case R.id.mycourse_detail_back_tv:
			// Returns the possibly updated course with result code 1 and cancels any pending
			// detail request before finishing.
			Intent intent = new Intent();
			intent.putExtra("currentCourse", currentCourse);
			setResult(1, intent);
			if (httpRequest != null) {
				httpRequest.cancel();
			}

			finish();
			break;
		case R.id.refresh_btn_rlayout:
			onProgress(currentCourse.getCourseId());

			break;
		case R.id.download_btn_layout:
			if (courseDao.isFinished(currentCourse.getCourseId())) {
				showToast("此课程已下载!");
			} else {
				if (!registered) { // 未注册
					showToast("此课程未注册，暂不能下载!");
				} else { // 注册了的课程
					if ("Y".equalsIgnoreCase(currentCourse.getDownloadFlag())) { // 可以下载
						if (currentCourse.getDownloadUrl() == null || "".equals(currentCourse.getDownloadUrl())) {
							showToast("此课程暂时无法下载!");
						} else {
							downloadCourse();
						}
					} else if ("N".equalsIgnoreCase(currentCourse.getDownloadFlag())) { // 不可以下载
						if (currentCourse.getDownloadUrl() == null || "".equals(currentCourse.getDownloadUrl())) {
							showToast("此课程暂时无法下载!");
						}
					}
				}
			}
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Fills the views from a course read from the database and loads its chapters from chapterDao.
	 * When there are no chapters, the adapter built by initViews stays in place. The rebuilt
	 * adapter is told the course is registered, whatever the field holds.
	 */
	public void showCourseDetail(long courseId, Course course) {
		loadingView.setVisibility(View.INVISIBLE);
		refreshLayout.setVisibility(View.INVISIBLE);
		if (course.getLearnCount() != null) {// 学习人次
			personTimeText.setText(course.getLearnCount());
		}
		sortText.setText(course.getSortName());
		describeText.setText(course.getDescribe());
		setDurationText(course.getDuration(), learnedText);
		// Marks the in-memory course as finished whenever the screen is filled from local data.
		currentCourse.setFinished("1");
		tabRadioGroup.setOnCheckedChangeListener(new MyCourseItemTabListener(
				this, course));

		List<Chapter> chapterData = chapterDao.loadChapters(courseId);
		course.setChapters(chapterData);
		chapters = chapterData;

		if (chapterData.size() > 0) {
			buildChapterItems();
			chapterAdapter = new ChapterAdapter(this, R.layout.detail_item,
					chapterItems, course, cachePath, true);
			learnListView.setAdapter(chapterAdapter);
			chapterAdapter.setItems(chapterItems);
			chapterAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onProgress(long courseId) {
		try {
			loadingView.setVisibility(View.VISIBLE);
			CourseRequest.Builder builder = CourseRequest.newBuilder();
			builder.setCourseId(courseId);// 课程Id
			builder.setType(0);

			CourseRequest request = builder.build();
			httpRequest = new HttpRequest2(AppConfig.courseDetailUrl, null);
			httpRequest.setBody(request.toByteArray());
			httpRequest.setCallback(this);
			httpRequest.runAsync(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(byte[] response) {
		// The spinner is hidden before any early return, so a null response still leaves the
		// screen usable.
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.INVISIBLE);
		}

		if (response == null) {
			return;
		}

		// The cookie store is static and shared by all requests; the first cookie with this name
		// gives its domain and value to the course.
		List<Cookie> cookies = HttpRequest2.cookieStore.getCookies();
		if (cookies != null) {
			for (Cookie c : cookies) {
				if ("oracle.ila.player".equals(c.getName())) {
					currentCourse.setCookieDomain(c.getDomain());
					currentCourse.setCookieValue(c.getValue());
					break;
				}
			}
		}

		try {

			CourseDetailResponse cdResp = CourseDetailResponse.parseFrom(response);
			// Only header code 1 is applied; other codes and any parse or chapter-saving exception
			// show the same failure toast and leave the old chapter list.
			if (cdResp.getHeader().getCode() == 1) {
				List<ChapterProto.ChapterData> chapterData = cdResp.getChaptersList();
				currentCourse.setPlayFlag(cdResp.getPlayFlag());
				currentCourse.setFavorite(cdResp.getFavorite());
				if (currentCourse.isFavorite()) {
					favImage.setBackgroundResource(R.drawable.btn_fav_no);
				} else {
					favImage.setBackgroundResource(R.drawable.btn_fav);
				}
				currentCourse.setStatus(cdResp.getStatus());
				currentCourse.setTotalDuration(String.valueOf(cdResp.getDuration()));
				currentCourse.setId(cdResp.getTimeStamp());
				currentCourse.setMemo(cdResp.getMemo());
				currentCourse.setSortName(cdResp.getSortName());


				currentCourse.setLearnCount(String.valueOf(cdResp.getLearnCount()));
				currentCourse.setUserId(String.valueOf(cdResp.getUserId()));

				currentCourse.setDescribe(cdResp.getDescribe());
				currentCourse.setDownloadable(cdResp.getDownloadable());
				currentCourse.setDownloadUrl("http://" + AppConfig.serverDomain + cdResp.getResourcePath());
				currentCourse.setClassroomId(cdResp.getClassId());

				
				if (currentCourse.getLearnCount() != null) {// 学习人次
					personTimeText.setText(String.valueOf(currentCourse.getLearnCount()));
				}

				if (currentCourse.getSortName() != null && !"".equals(currentCourse.getSortName().trim())) {
					sortText.setText(currentCourse.getSortName());
				} else {
					sortText.setText("未分类");
				}

				describeText.setText(currentCourse.getDescribe());
				setDurationText(currentCourse.getDuration(), learnedText);
				// Progress is rounded to the nearest even number: a score of 57 gives 28.5, which
				// rounds to 29 and becomes "58", while 53 gives 26.5, then 27, then "54".
				float halfScore = (float) cdResp.getProgressScore() / 2;
				int roundedHalf = Math.round(halfScore);
				String procs = String.valueOf(roundedHalf * 2);
				currentCourse.setProgress(procs);
				currentCourse.setLastLearned(cdResp.getLastLearned());
				// Set before saveChapters so that the adapter it builds receives the new
				// registration state.
				registered = cdResp.getRegistered();

				saveChapters(chapterData);
				noInfoText.setVisibility(View.GONE);
				// The empty-content message depends on the tab currently checked: a blank
				// description on the introduction tab, or no chapters on the learning tab.
				switch (tabRadioGroup.getCheckedRadioButtonId()) {
				case R.id.introduce_mycourse_detail_radio_button:
					if (CommonUtils.isBlank(currentCourse.getDescribe())) {
						noInfoText.setVisibility(View.VISIBLE);
						noInfoText.setText(R.string.no_introduce);
					}

					break;
				case R.id.learn_mycourse_detail_radio_button:
					if (chapterData == null || chapterData.size() == 0) {
						noInfoText.setVisibility(View.VISIBLE);
						noInfoText.setText(R.string.no_chapter);
					}
					break;
				default:
					break;
				}
			} else {
				Toast.makeText(this, "课件详情获取失败!", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "课件详情获取失败!", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void enterOfflineMode() {
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onCancelled() {
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.INVISIBLE);
		}
	}

	public void setDurationText(String duration, TextView textView) {
		// Expects minutes as decimal text. For example, "0.5" becomes "less than 1", "12.0" is
		// shown as "12" because the part after the point starts with 0, "12.5" keeps one decimal
		// as "12.5", "12.05" is cut to "12", and 0 or negative values show "0".
		float minutes = Float.parseFloat(duration);
		if (0 < minutes && minutes < 1) {
			duration = "小于1 (分钟)";
		} else if (minutes >= 1) {
			duration = duration.substring(duration.indexOf(".") + 1).indexOf(
					"0") == 0 ? (duration.substring(0, duration.indexOf(".")) + " (分钟)")
					: (duration.substring(0, duration.indexOf(".") + 2) + " (分钟)");
		} else {
			duration = "0" + " (分钟)";
		}
		textView.setText(duration);
	}

	/**
	 * Converts the response chapters into Chapter objects, replaces the course's and the
	 * activity's chapter lists, and rebuilds the tree and adapter only when the list is non-empty.
	 * An empty response leaves the previous items on screen. An IOException from the path check
	 * propagates to onSuccess's catch.
	 */
	public void saveChapters(List<ChapterProto.ChapterData> chapterList)
			throws Exception {
		List<Chapter> result = new ArrayList<Chapter>();

		for (int i = 0; i < chapterList.size(); i++) {
			ChapterProto.ChapterData chapter = chapterList.get(i);
			Chapter savedChapter = new Chapter();
			// This local shadows the savePath field used by startDownload.
			String savePath = "";
			String chapterName = chapter.getName();
			// Each chapter file goes under a per-course folder; a file name that resolves outside
			// that folder is stored as an empty save path.
			savePath = resolveSavePath("/mnt/sdcard/ChinaMobileLearning/download/" + currentCourse.getCourseId() + "/", chapter.getFileName());
			savedChapter.setSavePath(savePath);

			savedChapter.setId(chapter.getId());
			savedChapter.setDuration(chapter.getDuration());
			savedChapter.setName(chapterName);
			savedChapter.setUrl(chapter.getUrl());
			savedChapter.setParentId(chapter.getParentId());
			savedChapter.setTitle(chapter.getTitle());
			savedChapter.setIndex(chapter.getIndex());
			savedChapter.setFilePath(chapter.getFilePath() == null ? "" : chapter.getFilePath());
			result.add(savedChapter);
		}

		currentCourse.setChapters(result);
		chapters = result;
		if (chapterList.size() > 0) {
			buildChapterItems();

			chapterAdapter = new ChapterAdapter(MyCourseDetailActivity.this,
					R.layout.detail_item, chapterItems, currentCourse,
					cachePath, registered);
			learnListView.setAdapter(chapterAdapter);
			chapterAdapter.setItems(chapterItems);
			chapterAdapter.notifyDataSetChanged();
		}
	}

	private static String resolveSavePath(String baseDir, String fileName) throws IOException {
		// Both paths are made canonical before comparing, so "../x.mp4" resolves above the base
		// folder and yields "". The separator in the prefix test stops a sibling such as base
		// "/d/12" matching target "/d/123/x". An empty name equals the base and returns the base
		// folder. Accepted names return the uncanonicalized concatenation.
		File base = new File(baseDir).getCanonicalFile();
		File target = new File(base, fileName == null ? "" : fileName).getCanonicalFile();
		if (!target.equals(base) && !target.getPath().startsWith(base.getPath() + File.separator)) {
			return "";
		}
		return baseDir + fileName;
	}

	private void downloadCourse() {
		// Requires mounted external storage. The cache file name is the last URL segment, so
		// ".../img/cover.jpg" gives "cover.jpg", and a null or empty URL leaves just the cache
		// folder.
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Log.d("SDCARD", "内存卡不可用");
			Toast.makeText(this, "内存卡不可用,无法下载", Toast.LENGTH_SHORT).show();
			return;
		} else {
			String url = currentCourse.getResourceUrl();
			String name = "";
			if (url != null && url.length() != 0) {
				name = url.substring(url.lastIndexOf("/") + 1);
			}
			currentCourse.setCachePath(Environment.getExternalStorageDirectory().getPath() + "/ChinaMobileLearning/cache/" + name);
			// A network type of -1 is treated as no connection; otherwise the course is handed to
			// the download service with flag 0.
			if (app.getNetworkType() == -1) {
				ToastHelper.showToast("当前无网络连接!");
			} else {
				Intent intent = new Intent("evtenia.net.mobile.chinamobile.service.DownloadService");
				intent.setPackage(getPackageName());// a service is started by an explicit Intent
				intent.putExtra("flag", 0);
				Bundle bundle = new Bundle();
				bundle.putSerializable("course", currentCourse);
				intent.putExtras(bundle);
				startService(intent);
			}

		}
	}

	/**
	 * Rebuilds the tree rows from chapters by comparing every pair of chapters. For example,
	 * chapter id 5 with parent 0 and chapter id 7 with parent 5 produce a row 5 with a child and a
	 * row 7 with a parent. Levels come from each chapter's index, and all rows start expanded.
	 */
	private void buildChapterItems() {
		this.chapterItems.clear();
		for (int i = 0; i < chapters.size(); i++) {
			Chapter chapter = chapters.get(i);
			TreeElementBean element = new TreeElementBean();
			element.setId(chapter.getId() + "");
			element.setNodeName(chapter.getName());
			if (chapter.getParentId() != 0) {
				element.setHasParent(true);
			}
			for (Chapter c : chapters) {
				if (c.getId() != chapter.getId()
						&& c.getParentId() == chapter.getId()) {
					element.setHasChild(true);
					break;
				}
			}

			element.setUpNodeId(chapter.getParentId() + "");
			element.setLevel(chapter.getIndex());
			element.setExpanded(true);
			element.setParentNode(chapter);

			this.chapterItems.add(element);
		}
	}

	public void startDownload(String url, String savePath, long parentId,
			long courseId, String courseName) {
		// Stores the URL and target path in fields before the dialog is shown and the downloader
		// starts.
		this.savePath = savePath;
		this.downloadUrl = url;
		// On first use showDialog calls onCreateDialog synchronously, so downloadHandler and
		// progressDialog exist before the downloader starts; later calls reuse the dialog and
		// handler created the first time.
		showDialog(downloadDialogId);
		CourseFileDownloader downloader = new CourseFileDownloader(this, url, courseId,
				parentId, courseName);
		downloader.start();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case downloadDialogId:

			this.downloadHandler = new CourseDownloadHandler(this);

			this.progressDialog = new ProgressDialog(this);
			// Progress runs from 0 to 100, and the dialog can be closed only through its cancel
			// button, not by the back key or outside touches.
			this.progressDialog.setMax(100);
			this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			this.progressDialog.setTitle(R.string.download_file);
			this.progressDialog.setCancelable(false);
			this.progressDialog.setButton("取消下载", new CourseDownloadCancelListener(this));

			dialog = this.progressDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without data is ignored. Otherwise all learning extras are read, with 0 as the
		// default for missing ones.
		if (data != null) {
			int timestamp = data.getIntExtra("timestamp", 0);
			int learnTime = data.getIntExtra("time", 0);
			chapterId = data.getLongExtra("chapterId", 0l);
			htmlFlag = data.getIntExtra("html", 0);
			successFlag = data.getIntExtra("success", 0);
			insertUpdateFlag = data.getIntExtra("insertUpdata", 0);
			this.learnTime = learnTime;
			this.timestamp = timestamp;
			if (!"".equals(offlineLogin) || app.getNetworkType() == -1) { // 离线或无网络
				String statusStr = currentCourse.getLearnStatus();
				// The null test comes last, but the two equals calls on constant strings cannot
				// throw, so a null status still marks the course learned in the local table.
				if (("未学".equals(statusStr)) || ("".equals(statusStr)) || statusStr == null) {
					courseDao.setStates("已学", currentCourse.getCourseId());
				}
			}

			refreshAfterLearn(htmlFlag, insertUpdateFlag, successFlag);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs three independent steps. A non-zero learn time uploads or saves a record. html and
	 * success both equal to 1 reload the detail. insertUpdate equal to 1 adds one to the learn
	 * count, for example " 12 " becomes "13", and stores it.
	 */
	public void refreshAfterLearn(int htmlFlag, int insertUpdateFlag,
			int successFlag) {
		if (this.learnTime != 0) {
			try {
				loadingView.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			openChapter(this.learnTime, this.timestamp);
		}

		if (1 == htmlFlag && successFlag == 1) {
			onProgress(currentCourse.getCourseId());
		}

		if (1 == insertUpdateFlag) {
			currentCourse.setLearnCount(String.valueOf(Integer.parseInt(currentCourse.getLearnCount().trim()) + 1));
			courseDao.setLearnTimes(currentCourse.getLearnCount(), currentCourse.getCourseId());
		}

	}

	public void openChapter(int time, int timestamp) {
		// Offline logins skip the network and always save the record locally as a video record.
		if (!"".equals(offlineLogin)) {// 离线
			dismissDialogs();
			String type = "video";
			saveLearnRecord(type);
			loadingView.setVisibility(View.INVISIBLE);
			Toast.makeText(this, "学习记录保存在本地数据库，下次在线登录成功后，数据提交到服务器", Toast.LENGTH_LONG).show();
			return;
		}
		// 在线时上传学习时间
		try {
			LearnRecordRequest.Builder builder = LearnRecordRequest.newBuilder();
			builder.setCourseId(currentCourse.getCourseId());
			builder.setChapterId(chapterId);
			builder.setLearnTime(time);
			builder.setTimestamp(timestamp);
			// seq is the course's duration as the detail sends it, minutes with a decimal point (the
			// duration text reads the same), sent as whole minutes. If it does not parse, the catch
			// below hides the spinner and nothing is sent.
			builder.setSequence((int) Float.parseFloat(currentCourse.getSeq()));
			LearnRecordRequest request = builder.build();
			HttpRequest2 httpRequest = new HttpRequest2(AppConfig.updateProgressUrl, null);
			// The upload has a 40-second timeout. Its request is held only in a local, so leaving
			// the screen does not cancel it.
			httpRequest.setTimeout(40000);
			httpRequest.setBody(request.toByteArray());

			LearnRecordCallback learnRecordCallback = new LearnRecordCallback(this, currentCourse, true, "video");

			httpRequest.setCallback(learnRecordCallback);

			httpRequest.runAsync(this);
		} catch (Exception e) {
			e.printStackTrace();
			if (loadingView.getVisibility() == View.VISIBLE) {
				loadingView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Inner class, so it reads and writes the outer activity's spinner, course and DAOs directly.
	 * The callback after openChapter's upload is built with recordVideo true and type "video".
	 */
	private class LearnRecordCallback implements ResponseCallback {
		MyCourseDetailActivity activity;
		boolean recordVideo;
		String mediaType;

		public LearnRecordCallback(MyCourseDetailActivity activity,
				Course currentCourse, boolean recordVideo, String mediaType) {
			super();
			this.activity = activity;
			this.recordVideo = recordVideo;
			this.mediaType = mediaType;
			app = (MlsApplication) activity.getApplication();

		}

		@Override
		public void onSuccess(byte[] response) {
			try {
				if (loadingView.getVisibility() == View.VISIBLE) {
					loadingView.setVisibility(View.INVISIBLE);
				}
				Result result = Result.parseFrom(response);
				ResponseHeader header = result.getHeader();
				// Code 1 with a non-empty message stores that message as the source URL, adds one
				// to the learn count and then reloads the detail. Code 10 saves the record locally
				// without a toast. Other codes save it locally and show a toast.
				if (header.getCode() == 1) {
					if (recordVideo) {
						if (!"".equals(result.getMessage())) {
							currentCourse.setSourceUrl(String.valueOf(result.getMessage()));
							if (!"".equals(currentCourse.getProgress())) {
								Math.round(Float.parseFloat(currentCourse.getProgress()));
							}
							currentCourse.setLearnCount(String.valueOf(Integer.parseInt(currentCourse.getLearnCount().trim()) + 1));
							courseDao.setLearnTimes(currentCourse.getLearnCount(), currentCourse.getCourseId());
						}
					} else {
						Toast.makeText(activity, "为了方便您下次学习，此课程已加入“我的课程”", Toast.LENGTH_LONG).show();
						if("0".equals(currentCourse.getStatus())){
						}
					}
					activity.onProgress(currentCourse.getCourseId());
				} else if (header.getCode() == 10) {
					if (loadingView.getVisibility() == View.VISIBLE) {
						loadingView.setVisibility(View.INVISIBLE);
					}
					saveLearnRecord(mediaType);
				} else {
					if (loadingView.getVisibility() == View.VISIBLE) {
						loadingView.setVisibility(View.INVISIBLE);
					}
					saveLearnRecord(mediaType);
					Toast.makeText(activity, "学习记录保存在本地数据库，下次在线登录成功后，数据提交到服务器", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {

				if (loadingView.getVisibility() == View.VISIBLE) {
					loadingView.setVisibility(View.INVISIBLE);
				}
			}

			// Runs after every branch above, including a parse failure, so the spinner always ends
			// hidden.
			MyCourseDetailActivity.this.loadingView.setVisibility(View.INVISIBLE);
		}

		@Override
		public void enterOfflineMode() {
			if (loadingView.getVisibility() == View.VISIBLE) {
				loadingView.setVisibility(View.INVISIBLE);
			}
			// With no network the record goes to the local database through saveLearnRecord, which
			// shows its own failure toast if required values are missing.
			saveLearnRecord(mediaType);
			Toast.makeText(activity, "学习记录保存在本地数据库，下次在线登录成功后，数据提交到服务器", Toast.LENGTH_LONG).show();
			loadingView.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onCancelled() {
			if (loadingView.getVisibility() == View.VISIBLE) {
				loadingView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * A timestamp of 0 is stored as -1. The course number is the course's seq text. The learn
	 * count goes up by one, for example "4" to "5", and both the count and the record are written
	 * locally.
	 */
	public void saveVideoRecord() {
		PerformanceRecord record = new PerformanceRecord();
		record.setCourseId(currentCourse.getCourseId());
		record.setChapterId(chapterId);
		record.setLearnTime(this.learnTime);
		int temTimestamp = this.timestamp;
		if (this.timestamp == 0) {
			temTimestamp = -1;
		}
		record.setTimestamp(temTimestamp);
		record.setCourseNumber(currentCourse.getSeq());

		currentCourse.setLearnCount(String.valueOf(Integer.parseInt(currentCourse.getLearnCount().trim()) + 1));
		courseDao.setLearnTimes(currentCourse.getLearnCount(), currentCourse.getCourseId());
		learnRecordDao.savePerformance(record);
	}

	public void saveDocRecord() {
		PerformanceRecord record = new PerformanceRecord();
		record.setCourseId(upCourseId);
		record.setChapterId(upChapterId);
		// Zero or negative play positions are stored as a learn time of 0. The timestamp is always
		// -1, and the record is keyed by the up* fields, not by currentCourse.
		if (playPosition > 0) {
			record.setLearnTime(playPosition);
		} else {
			record.setLearnTime(0);
		}
		record.setTimestamp(-1);
		record.setCourseNumber(upClassroomId);

		currentCourse.setLearnCount(String.valueOf(Integer.parseInt(currentCourse.getLearnCount().trim()) + 1));
		courseDao.setLearnTimes(currentCourse.getLearnCount(), currentCourse.getCourseId());
		learnRecordDao.savePerformance(record);
		Toast.makeText(this, "学习记录已经保存到本地", Toast.LENGTH_LONG).show();
	}

	private void saveLearnRecord(String mediaType) {
		// All four values must be non-zero; a learning session that returns time 0 therefore shows
		// the failure toast instead of saving.
		if (userId != 0 && currentCourse.getCourseId() != 0
				&& chapterId != 0 && learnTime != 0) {
			if ("video".equals(mediaType)) {
				saveVideoRecord();
			} else {
				saveDocRecord();
			}
		} else {
			Toast.makeText(this, "学习记录保存失败", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent key) {

		boolean hasTouchEvent = true;
		// Only the first ACTION_DOWN of the back key finishes with result code 1 and the course,
		// and it returns true so the event is consumed. Repeats and other keys go to the default
		// handling.
		if (key.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& key.getAction() == KeyEvent.ACTION_DOWN
				&& key.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.putExtra("currentCourse", currentCourse);
			setResult(1, intent);
			finish();
		} else {
			hasTouchEvent = super.dispatchKeyEvent(key);
		}
		return hasTouchEvent;
	}

	@Override
	protected void onDestroy() {
		Log.i(tag, "---------onDestroy方法执行--------");
		// Cancels only the detail request; learn-record and favorite requests started from locals
		// keep running.
		if (httpRequest != null) {
			httpRequest.cancel();
		}
		super.onDestroy();
	}

	public void showToast(String message) {
		Toast.makeText(MyCourseDetailActivity.this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.i(tag, "---------onRestoreInstanceState方法执行--------");
		// Called after onCreate, so these values overwrite what onCreate read from the intent; the
		// views are not redrawn from them here. The keys must match those written in
		// onSaveInstanceState.
		if (savedInstanceState != null) {
			currentCourse = (Course) savedInstanceState.getSerializable("currentCourse");
			offlineLogin = savedInstanceState.getString("offlinelogin");
			source = savedInstanceState.getString("frome");
			sourceType = savedInstanceState.getInt("type", 1);
			classFlag = savedInstanceState.getInt("isclass", 1);
			userId = savedInstanceState.getLong("userId");
			upCourseId = savedInstanceState.getLong("upcourseId");
			upChapterId = savedInstanceState.getLong("upchapterId");
			chapterId = savedInstanceState.getLong("chapterId");
			upClassroomId = savedInstanceState.getString("upclassroomId");

		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i(tag, "---------onSaveInstanceState方法执行--------");

		outState.putSerializable("currentCourse", currentCourse);
		outState.putString("offlinelogin", offlineLogin);
		outState.putString("frome", source);
		outState.putInt("type", sourceType);
		outState.putInt("isclass", classFlag);
		// putLong unboxes userId, which onCreate took from the application's user info.
		outState.putLong("userId", userId);
		outState.putLong("upcourseId", upCourseId);
		outState.putLong("upchapterId", upChapterId);
		outState.putString("upclassroomId", upClassroomId);
		outState.putLong("chapterId", chapterId);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 收藏或取消收藏
	 * 
	 * @param type "A" 收藏，其他取消收藏
	 */
	private void submitFavorite(String type) {
		// Any type other than "A" sends "C". The request type is fixed at "1", the timeout is 40
		// seconds, and the callback receives the original type so it can act on the response.
		try {

			LiveRequest.Builder builder = LiveRequest.newBuilder();
			builder.setCourseId(currentCourse.getCourseId());
			builder.setType(String.valueOf(1));

			if ("A".equals(type)) {
				builder.setAction("A");
			} else {
				builder.setAction("C");
			}

			LiveRequest request = builder.build();
			HttpRequest2 httpRequest = new HttpRequest2(AppConfig.addFavoritesUrl, null);
			httpRequest.setTimeout(40000);
			httpRequest.setBody(request.toByteArray());

			CourseFavoriteCallback favoriteCallback = new CourseFavoriteCallback(this, type);

			httpRequest.setCallback(favoriteCallback);
			httpRequest.runAsync(MyCourseDetailActivity.this);

		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.showToast("操作失败!", Toast.LENGTH_LONG);
		}
	}

}
