/*
 * Shows a course's chapters as a tree list and sends the course's details to the host activity.
 * onCreate takes the Course from the activity, or from saved state. It then picks one of two
 * paths. If the course is not finished in the local database and onLineFlag is empty,
 * loadCourseDetail posts a protobuf CourseRequest asynchronously; onSuccess parses the reply into
 * the shared Course and turns the chapter data into Chapter objects. Otherwise the stored course
 * fields and stored chapters are read from the database. Both paths report to the activity through
 * listener.onDataTransfer and rebuild the flat TreeElementBean list that ChapterAdapter shows. The
 * activity calls this fragment's own onDataTransfer back after a chapter is downloaded or played,
 * and downloadCourse reports progress through CourseDetailHandler2.
 */
package evtenia.net.mobile.chinamobile.activity.learn.callback;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

import evtenia.net.proto.mobile.core.request.CourseRequestProtos.CourseRequest;
import evtenia.net.proto.mobile.message.response.ChapterProto.ChapterData;
import evtenia.net.banner.proto.CourseDetailResponseProto.CourseDetailResponse;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.learn.chapterplay.ChapterAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.database.ChapterDao;
import evtenia.net.mobile.chinamobile.database.CourseProgressDao;
import evtenia.net.mobile.chinamobile.database.DownloadInfoDao;
import evtenia.net.mobile.chinamobile.database.EnrollContext;
import evtenia.net.mobile.chinamobile.database.EnrollRepository;
import evtenia.net.mobile.chinamobile.model.chapter.Chapter;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.model.tree.TreeElementBean;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.CourseDownloadManager;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

/**
 * The fragment is also the HTTP callback for its own request, because loadCourseDetail registers
 * it with setCallback(this); onSuccess, enterOfflineMode and onCancelled arrive through that.
 */
public class CourseDetailFragment extends BaseFragment implements DataTransferListener{
	//用于返回数据的监听
	private DataTransferListener listener;
	/**
	 * Cast from getActivity() in onCreate. Its courseId field is compared with chapter ids and is
	 * overwritten here when a chapter is auto-selected. CourseDetailHandler2 reaches the activity
	 * through this field.
	 */
	CourseDetailActivity courseActivity;
	//章节Adapter
	private ChapterAdapter chapterAdapter;
	//整个界面根布局
	private RelativeLayout rootView;
	
	/**
	 * Passed to CourseDownloadManager in downloadCourse, which sends it the download status
	 * messages.
	 */
	private CourseDetailHandler2 handler = new CourseDetailHandler2(this);
	/**
	 * An empty value, together with a course not marked finished, selects loading from the
	 * network; any other value reads the course from the database.
	 */
	private String onLineFlag;
	
	/**
	 * Id of the last chapter in the course's progress record, looked up in onSuccess and forwarded
	 * to the activity.
	 */
	private long progressId;
	
	private ListView chapterList;
	
	private TextView emptyText;
	//上个界面传来的Course
	private Course course;

	// 课程详情类型
	private int detailType;
	
	private String sdcardPath;
	
	/**
	 * Kept only so onDestroy can cancel a request still in flight.
	 */
	private HttpRequest2 courseLoader = null;
	//该课程报名状态
	private boolean isRegistered;
	
	private List<CourseItem> evaluations = new ArrayList<CourseItem>();
	
	private List<Chapter> chapters=new ArrayList<Chapter>();
	
	/**
	 * The same list instance is given to ChapterAdapter in onCreate and is cleared and refilled by
	 * buildChapterItems.
	 */
	private ArrayList<TreeElementBean> chapterItems=new ArrayList<TreeElementBean>();
	
	private CourseProgressDao progressDao; 
	
	private EnrollRepository courseDao;
	
	private DownloadInfoDao courseService;
	
	private ChapterDao chapterDao;
	
	private EnrollContext downloadDao;
	
	private MlsApplication app;

	/**
	 * Notice flag from the last response header; a notice is shown only when it is "N".
	 */
	private String flag = "";
	
	private SharedPreferences prefs = null;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		//确保它的容器是否实现这个接口
		try {
			// Done in onAttach so that the listener exists before onCreate starts sending data
			// through it.
			listener = (DataTransferListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement DataTransferListener");
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	sdcardPath = Environment.getExternalStorageDirectory().getPath();
    	// Because the instance is retained, its fields, adapter and root view survive activity
    	// recreation, and onCreateView reuses the root view.
    	setRetainInstance(true);
    	 	
		courseActivity = (CourseDetailActivity)getActivity();
		
		// Must run before the isFinished check below, which needs courseDao.
		initServices();
		
		// The null check keeps the preferences from being fetched again on a retained instance.
		if(prefs == null)
			prefs = courseActivity.getSharedPreferences("data", Context.MODE_PRIVATE);

		if (savedInstanceState == null) {
			course = courseActivity.course;
			detailType = courseActivity.detailType;
			onLineFlag=courseActivity.onLineFlag;
		} else {
			course = (Course) savedInstanceState.getSerializable("course");
			detailType = savedInstanceState.getInt("detailType");
			onLineFlag=savedInstanceState.getString("onLineFlag");
		}

		// The adapter must exist before either loading path runs, because both set
		// playingChapterId and call setItems on it.
		chapterAdapter = new ChapterAdapter(getActivity(), 
				R.layout.detail_item, chapterItems,course,sdcardPath,isRegistered);
		
		// Example: a course not finished, with onLineFlag "", is loaded from the server. A
		// finished course, or any non-empty onLineFlag, is read from the database.
		if (!courseDao.isFinished(course.getCourseId())&&"".equals(onLineFlag)) {
			loadCourseDetail(course.getCourseId());
		} else {// 如果课程已下载，课程详情从数据库读取
				// Copies the stored fields into the Course the activity handed over and sets
				// localFlag to "1".
				Course storedCourse = courseService.getCourseInfo(course.getCourseId());
				
				course.setDuration(storedCourse.getDuration());
				course.setRecordId(storedCourse.getRecordId());
				course.setViewCount(storedCourse.getViewCount());
				course.setRating(storedCourse.getRating());
				course.setLearnTime(storedCourse.getLearnTime());
				course.setUploadDate(storedCourse.getUploadDate());
				course.setLocalFlag("1");
				course.setIntroduction(storedCourse.getIntroduction());
				course.setFavorite(storedCourse.isFavorite());
				course.setCategory(storedCourse.getCategory());
				course.setResourcePath(storedCourse.getResourcePath());
				course.setResourceUrl(storedCourse.getResourcePath());
				course.setProvider(storedCourse.getProvider());
				
				// One Bundle is reused, so each later call also carries the keys added for earlier
				// ones. The types go out in the order 1, -1, 4, then 3 after the chapters are
				// loaded. No loadingState key is sent on this path.
				Bundle bundle = new Bundle();
				bundle.putSerializable("simpleintroduction", course);
            	listener.onDataTransfer(bundle,1,0);
            	bundle.putBoolean("isRegistered", false);
            	bundle.putBoolean("favorites", course.isFavorite());
            	listener.onDataTransfer(bundle,-1,0);
            	bundle.putInt("totalEvaluation",course.getTotalEvaluation());
            	listener.onDataTransfer(bundle,4,0);
		
            	// Fills the course's chapters before the course is sent again as type 3.
            	loadChapters(course.getCourseId(),course);
            	bundle.putSerializable("simpleintroduction", course);
            	listener.onDataTransfer(bundle,3,0);
            			
			}
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	
    	// A retained root view may still be attached to the old container, so it is detached
    	// before being returned; otherwise adding it again would fail.
    	if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView =(RelativeLayout) inflater.inflate(R.layout.cm_coursedetail_chapters_layout, container,false);
			//[1].获得控件实例
			chapterList = (ListView)rootView.findViewById(R.id.mycourse_learn_listview);
			//[2].给listView指定适配器
			emptyText = (TextView) rootView.findViewById(R.id.no_info_textview);
			chapterList.setAdapter(chapterAdapter);
		}
	
        return rootView;
	}
	
	/**
	 * 初始化服务
	 */
	private void initServices(){
		app = MlsApplication.instance;
		courseDao = new EnrollRepository(app.getDatabase(),app);
		chapterDao=new ChapterDao(app.getDatabase());
		courseService= new DownloadInfoDao(app.getDatabase(),app);
		downloadDao= new EnrollContext(app.getDatabase(),app);
		progressDao = new CourseProgressDao(app.getDatabase(),app);
	}
	
	/**
	 * 加载课程详细信息
	 * 
	 */
	public void loadCourseDetail(long c_id) {
		try {
			
			CourseRequest.Builder builder = CourseRequest.newBuilder();
			
			builder.setCourseId(c_id);
			
			// detailType 1 or 2 sends entry type 1 and 0 sends 0; any other value leaves the entry
			// type unset.
			if(1== detailType || 2== detailType){
				builder.setEntryType(1);
			}else if(detailType==0){
				builder.setEntryType(0);
			}
			
			if(2== detailType){
				builder.setViewMode("H");
				// The record id is kept as a String on Course. If it doesn't parse, the exception
				// is caught below and no request is sent.
				builder.setRecordId(Integer.parseInt(course.getRecordId()));
			}
			if (courseActivity.isLive) {
				builder.setLiveFlag("Y");
			}
			
			CourseRequest request = builder.build();
				
			courseLoader = new HttpRequest2(AppConfig.newCourseDetailUrl,null);
			courseLoader.setBody(request.toByteArray());
			courseLoader.setCallback(this);
			// The call returns at once. The result arrives in onSuccess, enterOfflineMode or
			// onCancelled.
			courseLoader.runAsync(((CourseDetailActivity)getActivity()));
			
		} catch (Exception ex) {			
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onSuccess(byte[] byteArray) {
		// A null body is ignored completely, so the listener gets no loadingState in that case.
		if (byteArray != null) {
			List<Cookie> cookies = HttpRequest2.cookieStore.getCookies(); 
			if (cookies != null) {
				// Stores the domain and value of the first cookie named "oracle.ila.player" on the
				// course; later cookies with the same name are skipped.
				for (Cookie cookie : cookies) {
					if ("oracle.ila.player".equals(cookie.getName())) {
						course.setCookieDomain(cookie.getDomain());
						course.setCookieValue(cookie.getValue());
						break;
					}
				}
			}
			try {
				CourseDetailResponse response = CourseDetailResponse.parseFrom(byteArray);
				
				ResponseHeader responseHeader = response.getHeader();
				
				// The activity sees the header before its code is checked, so it also sees failure
				// codes.
				courseActivity.onSessionError(responseHeader);
				
				LogUtils.logDebug("Flag::"+responseHeader.getCode());
				evaluations.clear();
				// Code 1 means success. Any other code reports loadingState -1 and shows a toast.
				if(responseHeader.getCode() ==1){
					List<ChapterData> list = response.getChapterList();
					flag=responseHeader.getNoticeFlag();
					
					// Shows the notice only when the flag is "N" and the activity's noticeFlag is
					// not "Y". A blank message still shows an empty notice.
					if (CommonUtils.isNotBlank(flag) && !flag.equals("Y") && flag.equals("N") && !courseActivity.noticeFlag.equals("Y")) {
						if (CommonUtils.isNotBlank(responseHeader.getMessage())) {
							courseActivity.showNotice(responseHeader.getMessage());	
						}else{
							courseActivity.showNotice("");
						}
					}          				
					
					
					LogUtils.logDebug("list::"+list.size());
					// An empty chapter list leaves the course untouched and reports loadingState
					// 0.
					if (list.size() > 0) {
						course.setTitle(response.getTitle());
						course.setIntroduction(response.getIntroduction());
						course.setAuthor(response.getAuthor());
						course.setRecordId(String.valueOf(response.getRecordId()));
						course.setDuration(response.getDuration());
						course.setPublisher(response.getPublisher());
						course.setCourseType(response.getCourseType());
						course.setViewCount(""+response.getViewCount());
						course.setViews(response.getViewCount());
						// Formats with one decimal place, for example 12.34 becomes "12.3" and 0.5
						// becomes "0.5".
						course.setLearnTime(new DecimalFormat("##0.0")
								.format(response.getLearnTime()));
						course.setLearnTimes(String.valueOf(response.getLearnCount()));

						// The favorite flag is set twice; the getCollected value below is the one
						// that remains.
						course.setFavorite(response.getFavorite());
						course.setRating(String.valueOf(response.getRating()));
						course.setLevel(response.getLevel());
						course.setCredit(response.getCredit());
						isRegistered = response.getRegistered();
						course.setFavorite(response.getCollected());
						course.setProvider(response.getProvider());

						course.setDownloadUrl("http://"+AppConfig.serverDomain+response.getResourcePath());
						course.setDownloadable(response.getDownloadable());
						course.setClassroomId(response.getClassId());
						course.setResourcePath(response.getResourcePath());
						course.setCategory(response.getCategory());
						course.setUploadDate(response.getUploadDate());
						// A record id of 0 means there is no progress record, so the last chapter
						// is not looked up.
						if(response.getRecordId()!= 0){
							course.setProgressRecordId(response.getRecordId());
							progressId = progressDao.getLastChapterId(response.getRecordId());
							if(hostActivity instanceof CourseDetailActivity){
								((CourseDetailActivity) hostActivity).setCourseId(progressId);
							}
						}
						// Sends types 3, -1 with loadingState 1, then 4, on one growing Bundle,
						// and only then builds the chapters.
						Bundle bundle = new Bundle();
						bundle.putSerializable("simpleintroduction", course);
						listener.onDataTransfer(bundle, 3, 0);
						bundle.putBoolean("isRegistered", isRegistered);
						bundle.putBoolean("favorites", course.isFavorite());
						bundle.putInt("loadingState", 1);
						listener.onDataTransfer(bundle, -1, 0);
						bundle.putInt("totalEvaluation", course.getTotalEvaluation());
						listener.onDataTransfer(bundle, 4, 0);
						// It runs inside the try, so an exception while building the chapters also
						// reports loadingState -1.
						saveChapters(list);
					} else {
						Bundle bundle=new Bundle();
						bundle.putInt("loadingState", 0);
						listener.onDataTransfer(bundle, -1, 0);
					}
					// Hidden whenever the code is 1, even when the chapter list was empty.
					emptyText.setVisibility(View.GONE);
				}else{
					Bundle bundle=new Bundle();
					bundle.putInt("loadingState", -1);
					listener.onDataTransfer(bundle, -1, 0);
					Toast.makeText(getActivity(), "课件详情获取失败!", Toast.LENGTH_SHORT).show();
				}

			} catch (Exception ex) {
				// A parse or processing failure is reported the same way as a failure code, but
				// without the toast.
				Bundle bundle=new Bundle();
				bundle.putInt("loadingState", -1);
				listener.onDataTransfer(bundle, -1, 0);
				ex.printStackTrace();
			} 
			
		}
	}
	
	@Override
	public void enterOfflineMode() {
		Bundle bundle=new Bundle();
		bundle.putInt("loadingState", -1);
		listener.onDataTransfer(bundle, -1, 0);
	}
	@Override
	public void onCancelled() {
		Bundle bundle=new Bundle();
		bundle.putInt("loadingState", -1);
		listener.onDataTransfer(bundle, -1, 0);
	}
	
	
	public void loadChapters(long courseId,Course course){
		// loadingView comes from BaseFragment; it is hidden because this path never waits for the
		// network.
		loadingView.setVisibility(View.GONE);
		//根据课程获取所有章节
		ArrayList<Chapter> chaptersList=chapterDao.loadChapters(courseId);
		//查询出自动播放的章节，并设置成自动播放样式
		for(int i=0;i<chaptersList.size();i++){
			
			Chapter item=chaptersList.get(i);
			
			if(item.getId() == courseActivity.courseId){
				item.setStatus("I");
				chapterAdapter.playingChapterId=courseActivity.courseId;
			}
			else if(item.getLocalPath()!=null&&!item.getLocalPath().equals("")){
				if(courseActivity.courseId==-1){
					item.setStatus("I");
					
					courseActivity.courseId=item.getId();
					chapterAdapter.playingChapterId=courseActivity.courseId;
				}
			}
		}
		course.setChapters(chaptersList);
		Bundle bundle=new Bundle();
		bundle.putSerializable("course", course);
		// The key "frome" is spelled this way and must match the reader on the activity side. Type
		// 0 with flag 2 carries the full course with its chapters.
		bundle.putString("frome", "download");
		listener.onDataTransfer(bundle, 0, 2);
		chapters=chaptersList;
			
		// With no chapters the adapter keeps whatever items it had before.
		if(chaptersList.size()>0){
			buildChapterItems();
			chapterAdapter.setItems(chapterItems);
		}
		
	}
	
	
	/**
	 * Builds Chapter objects from the response without touching chapterDao, and selects the
	 * playing chapter the same way loadChapters does. Here a non-empty study record takes the
	 * place of the local path.
	 */
	public void saveChapters(List<ChapterData> list)throws Exception{
		
		ArrayList<Chapter> chaptersList=new ArrayList<Chapter>();
		for (int i = 0; i < list.size(); i++) {
			ChapterData data = list.get(i);
			
			Chapter item = new Chapter();
			
			// The local path is the fixed download folder, then the course id, then the chapter's
			// file name, for example ".../download/42/ch1.mp4".
			item.setLocalPath("/mnt/sdcard/ChinaMobileLearning/download/"+
					course.getCourseId()+"/"+data.getFileName());
			item.setId(data.getId());
			item.setUrl(data.getUrl());
			item.setStudyRecord(data.getStudyRecord());
			item.setTitle(data.getTitle());
			item.setContentType(data.getContentType());
			item.setParentId(data.getParentId());
			item.setLevel(data.getLevel());
			item.setResourceType(data.getResourceType()==null?"":data.getResourceType());
			
			if(data.getId() == courseActivity.courseId){
				item.setStatus("I");
				chapterAdapter.playingChapterId=courseActivity.courseId;
			}
			else if(data.getStudyRecord()!=null&&!data.getStudyRecord().equals("")){
				if(courseActivity.courseId==-1){
					item.setStatus("I");
					
					courseActivity.courseId=item.getId();
					chapterAdapter.playingChapterId=courseActivity.courseId;
				}else{
					// Once a chapter has been selected, other chapters with a study record keep
					// the status the server sent.
					item.setStatus(data.getStatus());
				}
			}else{
				
				item.setStatus(data.getStatus());
			}
			
			chaptersList.add(item);
		}
		course.setChapters(chaptersList);
		Bundle bundle=new Bundle();
		bundle.putSerializable("course", course);
		listener.onDataTransfer(bundle, 0, 2);
		chapters=chaptersList;
		if(chaptersList.size()>0){
			buildChapterItems();
			chapterAdapter.setItems(chapterItems);
		}
		
		
	}
	
	
	/**
	 * Flattens the chapters into tree nodes in list order; every node starts expanded. Each
	 * chapter is checked against all the others, which makes n squared comparisons. Example:
	 * chapter 10 with parent 0 and chapter 11 with parent 10 give node 10 hasChild and node 11
	 * hasParent. A parent id of 0 marks a root.
	 */
	private void buildChapterItems(){
		chapterItems.clear();
		for(int i=0;i<chapters.size();i++){
			Chapter item=chapters.get(i);
			TreeElementBean ele=new TreeElementBean();
			
			ele.setId(item.getId()+"");
			ele.setTitle(item.getTitle());
			
			if(item.getParentId()!=0){
				ele.setHasParent(true);
			}
			
			for(Chapter tmp:chapters){
				
				// The id check stops a chapter that names itself as parent from counting as its
				// own child.
				if((tmp.getId()!=item.getId()) && tmp.getParentId() == item.getId()){
					ele.setHasChild(true);
					break;
				}
			}
			ele.setParentId(item.getParentId()+"");
			ele.setLevel(item.getLevel());
			ele.setExpanded(true);
			ele.setChapter(item);
			chapterItems.add(ele);
		}
	}
	
	/**
	 * 下载此课件中所有文档
	 */
	public void downloadCourse() {
		
		// 判断sdcard是否存在
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Without mounted external storage, nothing is downloaded and the cache path is not
			// set.
			Log.d("SDCARD", "内存卡不可用");
			Toast.makeText(this.getActivity(), "内存卡不可用,无法下载", Toast.LENGTH_SHORT).show();
		} else {

			String url = course.getDownloadUrl();
			String fileName = "";
			if (url != null && url.length() != 0) {
				// Takes the part after the last slash, for example ".../res/abc.zip" gives
				// "abc.zip". A null or empty URL gives "", so the cache path ends in "/cache/".
				fileName = url.substring(url.lastIndexOf("/") + 1);
			}
			course.setCachePath(Environment.getExternalStorageDirectory().getPath()
					+ "/ChinaMobileLearning/cache/" + fileName);
			
			// A network type of -1 only shows an error toast; otherwise the download manager
			// receives the course and the handler.
			if(app.getNetworkType() == -1){
				ToastHelper.showToast(R.string.network_error);
			}else{
				CourseDownloadManager.getInstance(courseActivity).startDownloadTask(course,handler);
			}
		}
	}
	
	
	@Override
	public void onDataTransfer(Bundle data, int type,int flag) {
		// The switch tests flag only; type is ignored.
		switch (flag) {
		case 0:
			// getLong returns 0 when "chapterId" is missing. The value is boxed to Long and passed
			// to findItem.
			Long id = data.getLong("chapterId");
			// With no items built yet, the event is dropped without a toast.
			if (chapterItems.size() > 0) {
				TreeElementBean item =chapterAdapter.findItem(id);
				if (item!=null) {
					Chapter ch=item.getChapter();
					chapterAdapter.refreshChapter(ch);
					chapterAdapter.markDownloaded(ch);
				} else {
					Toast.makeText(getActivity(), "未找到章节ID", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 1:
			// -1 is the default here, and it means the event is ignored.
			long chapterId = data.getLong("chapterId", -1);
			if(chapterId != -1){
				
				TreeElementBean item =chapterAdapter.findItem(chapterId);
				if(item!=null){
					
					//保存上次点播时的Id
					chapterAdapter.lastPlayedChapterId=chapterId;
					Chapter ch=item.getChapter();
					
					chapterAdapter.refreshChapter(ch);
					
				}else{
					Toast.makeText(getActivity(), "未找到章节ID", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
		
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These three keys are the ones onCreate reads back when savedInstanceState is not null.
		outState.putSerializable("course", course);
		outState.putInt("detailType", detailType);
		outState.putString("onLineFlag", onLineFlag);
		
		super.onSaveInstanceState(outState);
	}
	

	@Override
	public void onDestroy() {
		// Stops the request started by loadCourseDetail if one is still running.
		if (courseLoader!= null)
			courseLoader.cancel();
	
		
		super.onDestroy();
	}
}
