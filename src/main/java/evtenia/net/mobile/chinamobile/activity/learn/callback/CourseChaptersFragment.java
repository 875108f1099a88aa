/*
 * Loads a course's chapter list and hands course state to the host activity, which must be a
 * CourseDetailActivity that also implements DataTransferListener. onCreate chooses the data
 * source. When courseCache.isFinished is true for the course id, or onlineFlag is not empty,
 * chapters come from the local database. Otherwise a protobuf CourseRequest goes to the server,
 * and the answer comes back through onSuccess, enterOfflineMode or onCancelled. Both paths fill
 * the shared Course object, store the chapters, flatten them into TreeElementBean rows for
 * ChapterAdapter, and report progress through numbered onDataTransfer calls. The host later
 * selects chapters by calling onDataTransfer on this fragment.
 */
package evtenia.net.mobile.chinamobile.activity.learn.callback;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

import evtenia.net.proto.mobile.core.request.CourseRequestProtos.CourseRequest;
import evtenia.net.proto.mobile.core.request.CourseRequestProtos.CourseRequest;
import evtenia.net.proto.mobile.message.response.ChapterProto.ChapterData;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.banner.proto.CourseDetailResponseProto.CourseDetailResponse;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.learn.chapterplay.ChapterAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.model.chapter.Chapter;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.database.ChapterDao;
import evtenia.net.mobile.chinamobile.database.DownloadInfoDao;
import evtenia.net.mobile.chinamobile.database.EnrollRepository;
import evtenia.net.mobile.chinamobile.model.tree.TreeElementBean;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.CourseDownloadManager;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

/**
 * 课程章节信息
 * 
 */
public class CourseChaptersFragment extends BaseFragment implements
		DataTransferListener {
	/**
	 * Host activity, set in onAttach and again in onCreate; CourseDetailHandler reads it directly,
	 * so it is package-visible.
	 */
	CourseDetailActivity courseActivity;
	private RelativeLayout rootView;
	private Course course;
	/**
	 * Still false when handed to the adapter in onCreate; onSuccess later updates it, but only the
	 * outgoing bundle receives the new value.
	 */
	private boolean registered;
	private int detailType;
	/** 在线学习标识，为 "" 且本地无缓存时从网络加载 */
	private String onlineFlag;
	private DataTransferListener dataListener;
	private EnrollRepository courseCache;
	private ChapterDao chapterDao;
	private DownloadInfoDao courseApi;
	private ChapterAdapter adapter;
	private ListView listView;
	private TextView noInfoView;
	private MlsApplication application;
	private String sdcardPath;
	/**
	 * Play flag from the last response header; "N" triggers the login dialog unless the host's
	 * youkeFlag is "Y".
	 */
	private String playFlag = "";
	private HttpRequest2 courseDetailRequest = null;
	/**
	 * Chapters from the most recent load, offline or online; buildChapterItems reads only this
	 * field.
	 */
	private List<evtenia.net.mobile.chinamobile.model.chapter.Chapter> chapters = new ArrayList<evtenia.net.mobile.chinamobile.model.chapter.Chapter>();
	private SharedPreferences prefs = null;
	/**
	 * The same list instance is given to the adapter constructor, and buildChapterItems clears and
	 * refills it in place.
	 */
	private ArrayList<TreeElementBean> chapterItems = new ArrayList<TreeElementBean>();

	/**
	 * Passed to CourseDownloadManager.startDownloadTask so download events reach
	 * CourseDetailHandler on this thread's looper.
	 */
	private Handler handler = new CourseDetailHandler(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Rethrows with a message naming the host, so a host without the interface fails at
			// attach time rather than at the first callback.
			dataListener = (DataTransferListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement DataTransferListener");
		}
		if (activity instanceof CourseDetailActivity) {
			courseActivity = (CourseDetailActivity) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sdcardPath = Environment.getExternalStorageDirectory().getPath();
		// A retained instance keeps rootView, adapter and loaded chapters across configuration
		// changes, which is why onCreateView reuses rootView.
		setRetainInstance(true);
		// Throws ClassCastException if the host is not a CourseDetailActivity, even though
		// onAttach only casts conditionally.
		courseActivity = (CourseDetailActivity) getActivity();
		initServices();
		if (prefs == null) {
			prefs = courseActivity.getSharedPreferences("data", Context.MODE_PRIVATE);
		}

		// On restore, the three values come from the keys written in onSaveInstanceState (note the
		// key spelling "onLineFlag"); otherwise they come from the host.
		if (savedInstanceState == null) {
			course = this.courseActivity.course;
			detailType = this.courseActivity.detailType;
			onlineFlag = this.courseActivity.onLineFlag;
		} else {
			course = (Course) savedInstanceState.getSerializable("course");
			detailType = savedInstanceState.getInt("detailType");
			onlineFlag = savedInstanceState.getString("onLineFlag");
		}
		// The adapter must exist before either load path runs, because both set
		// adapter.startChapterId and items.
		adapter = new ChapterAdapter(getActivity(), R.layout.detail_item, chapterItems,
				course, sdcardPath, registered);
		if (courseCache.isFinished(course.getCourseId()
				.longValue()) || !"".equals(onlineFlag)) {
			// Copies the stored course's fields over the passed one; groupFlag is forced to "1"
			// and imageUrl is set to the stored image path, not a full URL.
			Course storedCourse = this.courseApi.getCourseInfo(course.getCourseId());
			course.setUserCourseId(storedCourse.getUserCourseId());
			course.setCourseType(storedCourse.getCourseType());
			course.setResourceId(storedCourse.getResourceId());
			course.setStudyCount(storedCourse.getStudyCount());
			course.setScore(storedCourse.getScore());
			course.setCredit(storedCourse.getCredit());
			course.setGroupFlag("1");
			course.setImagePath(storedCourse.getImagePath());
			course.setTitle(storedCourse.getTitle());
			course.setFavorites(storedCourse.isFavorites());
			course.setDuration(storedCourse.getDuration());
			course.setValidDate(storedCourse.getValidDate());
			course.setImageUrl(storedCourse.getImagePath());

			// One bundle is reused, so keys accumulate: the srcFlag 4 call also carries
			// simpleintroduction, isRegistered and favorites.
			Bundle bundle = new Bundle();
			bundle.putSerializable("simpleintroduction", course);
			dataListener.onDataTransfer(bundle, 1, 0);
			bundle.putBoolean("isRegistered", false);
			bundle.putBoolean("favorites", course.isFavorites());
			dataListener.onDataTransfer(bundle, -1, 0);
			bundle.putInt("totalEvaluation", course.getTotalEvaluation());
			dataListener.onDataTransfer(bundle, 4, 0);

			// The offline load runs between the header calls and the final srcFlag 3 call, so that
			// last call carries the course with its chapters attached.
			loadOfflineChapters(course.getCourseId().longValue(), course);

			bundle.putSerializable("simpleintroduction", course);
			dataListener.onDataTransfer(bundle, 3, 0);

		} else {
			requestCourseDetail(course.getCourseId().longValue());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A retained view may still be attached to the old container; it is detached first because
		// a view can have only one parent.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = (RelativeLayout) inflater.inflate(
					R.layout.cm_coursedetail_chapters_layout, container, false);
			listView = (ListView) rootView
					.findViewById(R.id.mycourse_learn_listview);
			noInfoView = (TextView) rootView
					.findViewById(R.id.no_info_textview);
			listView.setAdapter(adapter);
		}
		return rootView;
	}

	private void initServices() {
		application = MlsApplication.instance;
		courseCache = new EnrollRepository(application.getDatabase(),
				application);
		chapterDao = new ChapterDao(application.getDatabase());
		courseApi = new DownloadInfoDao(application.getDatabase(), application);
	}

	/**
	 * 请求课程详情
	 * 
	 * @param activityId
	 */
	public void requestCourseDetail(long activityId) {
		try {
			CourseRequest.Builder builder = CourseRequest.newBuilder();
			builder.setCourseId(activityId);
			// learnMode is 1 for detailType 1 or 2, 0 for detailType 0, and left unset for any
			// other value.
			if (1 == detailType || 2 == detailType) {
				builder.setLearnMode(1);
			} else if (detailType == 0) {
				builder.setLearnMode(0);
			}

			// Integer.parseInt throws on a non-numeric course type; the catch below turns that
			// into loadingState -1.
			if (2 == detailType) {
				
				builder.setSource("H");
				builder.setCourseType(Integer.parseInt(course.getCourseType()));
			}

			if (this.courseActivity.requestFlag) {
				builder.setRequestFlag("Y");
			}

			CourseRequest request = builder.build();
			// The request reports back to this fragment's onSuccess, enterOfflineMode or
			// onCancelled; the reference is kept so onDestroy can cancel it.
			courseDetailRequest = new HttpRequest2(AppConfig.courseDetailUrl, null);
			courseDetailRequest.setRequestData(request.toByteArray());
			courseDetailRequest.setListener(this);
			courseDetailRequest.start((CourseDetailActivity) getActivity());
		} catch (Exception e) {
			// Any failure while building or starting the request is reported to the host as
			// loadingState -1.
			Bundle bundle = new Bundle();
			bundle.putInt("loadingState", -1);
			dataListener.onDataTransfer(bundle, -1, 0);
			e.printStackTrace();
		}

	}

	@Override
	public void onSuccess(byte[] data) {
		// A null body is ignored, and no loadingState is sent.
		if (data != null) {
			/** 取出cookie信息 **/
			List<Cookie> cookies = HttpRequest2.cookieStore.getCookies();

			if (cookies != null) {
				// Only the first cookie with this name is copied into the course.
				for (Cookie cookie : cookies) {
					if ("oracle.ila.player".equals(cookie.getName())) {
						course.setCookieDomain(cookie.getDomain());
						course.setCookieValue(cookie.getValue());
						break;
					}
				}
			}

			/** 把返回的信息处理成统一的信息格式返回到课程显示页面 */
			try {
				CourseDetailResponse response = CourseDetailResponse.parseFrom(data);
				ResponseHeader responseHeader = response.getHeader();
				// The host checks the header for a session problem before the flag is examined.
				courseActivity.onSessionError(responseHeader);
				LogUtils.logDebug("Flag::" + responseHeader.getFlag());
				// Flag 1 means success; any other value sends loadingState -1 and shows a toast.
				if (responseHeader.getFlag() == 1) {
					List<ChapterData> list = response.getChapterList();
					playFlag = responseHeader.getPlayFlag();
					if (CommonUtils.isNotBlank(playFlag)) {
						// A blank flag or "Y" does nothing; only "N" leads to the login prompt,
						// with the header message when one is present.
						if (!playFlag.equals("Y")) {
							/** 播放标志为 "N" 时弹出登录提示 */
							if (playFlag.equals("N")) {
								if (!courseActivity.youkeFlag.equals("Y")) {
									if (CommonUtils.isNotBlank(responseHeader
											.getMessage())) {
										courseActivity
												.showLoginDialog(responseHeader
														.getMessage());
									} else {
										courseActivity.showLoginDialog("");
									}
								}
							}

						}
					}
					LogUtils.logDebug("list::"+list.size());
					// With an empty chapter list, course fields stay as they were and the host
					// gets loadingState 0.
					if (list.size() > 0) {
						course.setTitle(response.getTitle());
						course.setDescription(response.getDescription());
						course.setCourseType(String.valueOf(response.getCourseType()));
						course.setUserCourseId(Long.valueOf(response.getUserCourseId()));

						course.setCategory(response.getCategory());
						course.setTeacher(response.getTeacher());
						course.setResourceId("" + response.getResourceId());

						course.setImageUrl("http://" + AppConfig.serverDomain
								+ response.getImagePath());

						course.setImagePath(response.getImagePath());
						course.setThumbnailId(response.getResourceId());
						// Keeps one decimal place, for example 3 becomes "3.0" and 12.345 becomes
						// "12.3".
						DecimalFormat df=new DecimalFormat("##0.0");   
						course.setScore(df.format(response.getScore()));
						course.setSourceId(response.getSourceId());
						course.setStudyCount(String.valueOf(response.getStudyCount()));
						course.setCreateTime(response.getCreateTime());
						course.setAttachment(response.getAttachment());

						/** 是否注册 */
						registered = response.getIsRegistered();
						course.setFavorites(response.getIsFavorited());
						course.setValidDate(response.getValidDate());
						
						// The order of calls is srcFlag 3 with the course, then -1 with
						// registration, favorites and loadingState 1, then 4 with totalEvaluation
						// added.
						Bundle bundle = new Bundle();
						bundle.putSerializable("simpleintroduction", course);
						dataListener.onDataTransfer(bundle, 3, 0);
						bundle.putBoolean("isRegistered", registered);
						bundle.putBoolean("favorites", course.isFavorites());
						bundle.putInt("loadingState", 1);
						dataListener.onDataTransfer(bundle, -1, 0);
						
						bundle.putInt("totalEvaluation", course.getTotalEvaluation());
						dataListener.onDataTransfer(bundle, 4, 0);
						// An exception here reaches the catch below, so loadingState -1 follows
						// the loadingState 1 already sent.
						loadOnlineChapters(list);

					} else {

						Bundle bundle = new Bundle();
						bundle.putInt("loadingState", 0);
						dataListener.onDataTransfer(bundle, -1, 0);
					}
					// Hidden on any successful header, including the empty-list case.
					noInfoView.setVisibility(View.GONE);
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("loadingState", -1);
					dataListener.onDataTransfer(bundle, -1, 0);
					Toast.makeText(getActivity(), "课件详情获取失败!",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Bundle bundle = new Bundle();
				bundle.putInt("loadingState", -1);
				dataListener.onDataTransfer(bundle, -1, 0);
				e.printStackTrace();
			}

		}
	}

	@Override
	public void enterOfflineMode() {
		// Both this and onCancelled report loadingState -1, the same state as a failed response.
		Bundle bundle = new Bundle();
		bundle.putInt("loadingState", -1);
		dataListener.onDataTransfer(bundle, -1, 0);

	}

	@Override
	public void onCancelled() {
		Bundle bundle = new Bundle();
		bundle.putInt("loadingState", -1);
		dataListener.onDataTransfer(bundle, -1, 0);
	}

	/**
	 * 离线模式信息处理
	 * 
	 * @param activityId
	 * @param course
	 */
	public void loadOfflineChapters(long activityId, Course course) {
		loadingView.setVisibility(View.GONE);
		// Database chapters keep their stored status, except the one chosen as the start chapter
		// below.
		ArrayList<Chapter> chapters = chapterDao.loadChapters(activityId);

		// The start chapter is the one whose id equals the host's courseId. If courseId is -1, it
		// is the first chapter with a non-empty lastLocation, and courseId is then set to that id
		// so no later chapter qualifies. For example, with courseId -1 and chapters A (no
		// location), B and C (both with locations), only B is marked "I".
		for (int i = 0; i < chapters.size(); i++) {
			Chapter chapter = chapters.get(i);
			//设置播放开始的章节标识
			if (chapter.getId() == courseActivity.courseId) {
				chapter.setStatus("I");
				adapter.startChapterId = courseActivity.courseId;
			} else if (chapter.getLastLocation() != null
					&& !chapter.getLastLocation().equals("")
					&& courseActivity.courseId == -1) {
				chapter.setStatus("I");
				courseActivity.courseId = chapter.getId();
				adapter.startChapterId = courseActivity.courseId;
			}
		}
		course.setChapters(chapters);
		// The offline path sets "frome" to "download"; the online path sends the same srcFlag 0
		// and resCode 2 call without it.
		Bundle bundle = new Bundle();
		bundle.putSerializable("course", course);
		bundle.putString("frome", "download");
		dataListener.onDataTransfer(bundle, 0, 2);
		this.chapters = chapters;
		// An empty list leaves chapterItems and the adapter with their previous rows.
		if (chapters.size() > 0) {

			buildChapterItems();
			adapter.setItems(chapterItems);
		}
	}

	/**
	 * 在线模式信息处理
	 * 
	 * @param courseItems
	 * @throws Exception
	 */
	public void loadOnlineChapters(List<ChapterData> courseItems)
			throws Exception {
		ArrayList<evtenia.net.mobile.chinamobile.model.chapter.Chapter> chapters = new ArrayList<evtenia.net.mobile.chinamobile.model.chapter.Chapter>();

		for (int i = 0; i < courseItems.size(); i++) {
			ChapterData courseItem = courseItems.get(i);
			evtenia.net.mobile.chinamobile.model.chapter.Chapter chapter = new Chapter();

			String name = courseItem.getTitle();
			// The local path is a fixed base directory plus the course id, with the server file
			// name passed through chapterLocalPath.
			chapter.setLocalPath(chapterLocalPath("/mnt/sdcard/ChinaMobileLearning" + "/download"
					+ "/" + course.getCourseId(), courseItem.getFileName()));

			chapter.setId(courseItem.getChapterId());
			chapter.setUrl(courseItem.getUrl());
			chapter.setLastLocation(courseItem.getLastLocation());
			chapter.setTitle(name);
			chapter.setParentId(courseItem.getParentId());
			chapter.setLevel(courseItem.getLevel());
			chapter.setSortOrder(courseItem.getSortOrder());
			
			// A null remark is stored as an empty string.
			chapter.setRemark(courseItem.getRemark() == null ? "" : courseItem.getRemark());
			
		   //设置播放开始的章节标识
			if (courseItem.getChapterId() == courseActivity.courseId) {
				chapter.setStatus("I");
				adapter.startChapterId = courseActivity.courseId;
			} else if (courseItem.getLastLocation() != null
					&& !courseItem.getLastLocation().equals("")
					&& courseActivity.courseId == -1) {
				chapter.setStatus("I");
				courseActivity.courseId = chapter.getId();
				adapter.startChapterId = courseActivity.courseId;
			} else {
				chapter.setStatus(courseItem.getStatus());
			}
			
			chapters.add(chapter);
		}
		course.setChapters(chapters);
		Bundle bundle = new Bundle();
		bundle.putSerializable("course", course);
		dataListener.onDataTransfer(bundle, 0, 2);
		this.chapters = chapters;

		if (courseItems.size() > 0) {
			buildChapterItems();
			adapter.setItems(chapterItems);
		}
	}

	/**
	 * Returns baseDir/fileName only when the name resolves canonically inside baseDir. Otherwise,
	 * or on IOException, it keeps only the last name component. For example, "sub/a.mp4" stays
	 * "base/sub/a.mp4", while "../x/a.mp4" becomes "base/a.mp4". A null name yields the text
	 * "base/null".
	 */
	private static String chapterLocalPath(String baseDir, String fileName) {
		if (fileName == null) {
			return baseDir + "/" + fileName;
		}
		File base = new File(baseDir);
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = new File(base, fileName).getCanonicalPath();
			// Appending the separator stops a sibling such as ".../123abc" from matching the
			// prefix ".../123".
			if (targetPath.startsWith(basePath + File.separator)) {
				return baseDir + "/" + fileName;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return baseDir + "/" + new File(fileName).getName();
	}

	/**
	 * Builds one row per chapter, in list order and all expanded. A row has a parent when its
	 * parentId is not 0, and has a child when any other chapter names it as parent, which takes a
	 * quadratic scan.
	 */
	private void buildChapterItems() {
		Chapter chapter;
		TreeElementBean item;
		chapterItems.clear();
		for (int i = 0; i < chapters.size(); i++) {
			chapter = chapters.get(i);
			item = new TreeElementBean();
			item.setId(chapter.getId() + "");
			item.setTitle(chapter.getTitle());
			if (chapter.getParentId() != 0) {
				item.setHasParent(true);
			}
			// A chapter is skipped as its own child, so a parentId equal to its own id does not
			// set hasChild.
			for (Chapter temp : chapters) {
				if (temp.getId() != chapter.getId()
						&& temp.getParentId() == chapter.getId()) {
					item.setHasChild(true);
					break;
				}
			}
			item.setParentId(chapter.getParentId() + "");
			item.setLevel(chapter.getLevel());
			item.setExpanded(true);
			
			item.setChapter(chapter);
			chapterItems.add(item);
			
		}
	}

	/**
	 * 从服务器下载课程
	 */
	public void downloadCourse() {
		// Without mounted external storage, only a toast is shown and nothing is downloaded.
		if (!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			Log.d("SDCARD", "内存卡不可用");
			Toast.makeText(getActivity(), "内存卡不可用,无法下载",
					Toast.LENGTH_SHORT).show();
		} else {
			String thumbnailPath = course.getImageUrl();
			String serverPictureName = "";
			if (thumbnailPath == null || thumbnailPath.length() == 0) {
				serverPictureName = "";
			} else {
				serverPictureName = thumbnailPath.substring(thumbnailPath.lastIndexOf("/") + 1);
			}
			
			String destinationFilePath = Environment
					.getExternalStorageDirectory().getPath()
					+ "/ChinaMobileLearning/cache/"
					+ serverPictureName;
			// The local image path is set even when the network check below then stops the
			// download.
			course.setLocalImagePath(destinationFilePath);
			if (application.getNetworkType() == -1) {
				ToastHelper.showToast(R.string.network_error);
			} else {
				// Download events arrive as messages on handler; what 0 and 1 refresh the host's
				// download icon.
				CourseDownloadManager.getInstance(courseActivity)
						.startDownloadTask(course, handler);
			}

		}
	}

	@Override
	public void onDataTransfer(Bundle data, int srcFlag, int resCode) {
		// resCode 0 selects and opens a chapter, and runs only once rows exist. resCode 1 marks a
		// chapter as playing and selects it without opening it. Other codes are ignored.
		switch (resCode) {
		case 0:
			// getLong returns 0 when the key is missing, so a missing id is looked up as chapter
			// 0.
			Long chapterId = data.getLong("chapterId");
			if (chapterItems.size() > 0) {
				TreeElementBean item = adapter.findItem(chapterId.longValue());
				if (item != null) {
					Chapter chapter = item.getChapter();
					adapter.selectChapter(chapter);
					adapter.openChapter(chapter);
				} else {
					Toast.makeText(getActivity(), "未找到章节ID",
							Toast.LENGTH_SHORT).show();
				}
				
			}

			break;
		case 1:
			// A missing id defaults to -1 and is ignored without a toast.
			long newChapterId = data.getLong("chapterId", -1);
			if (newChapterId != -1) {
				TreeElementBean item = adapter.findItem(newChapterId);
				if (item != null) {
					adapter.playingChapterId = newChapterId;
					Chapter chapter = item.getChapter();
					adapter.selectChapter(chapter);
				} else {
					Toast.makeText(getActivity(), "未找到章节ID",
							Toast.LENGTH_SHORT).show();
				}				
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones read in onCreate.
		outState.putSerializable("course", course);
		outState.putInt("detailType", detailType);
		outState.putString("onLineFlag", onlineFlag);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		// Cancelling the pending request keeps its callbacks from touching a destroyed fragment
		// and its host.
		if (courseDetailRequest != null) {
			courseDetailRequest.cancel();
		}
		super.onDestroy();
	}

}
