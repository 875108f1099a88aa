/*
 * Shows the chapter tree of one course inside JumpCourseDetailActivity. onCreate picks a source: a
 * finished download or a non-empty offline flag reads course details and chapters from the local
 * database, otherwise a CourseRequest goes out through HttpRequest2 and onSuccess parses the
 * CourseDetailResponse. Both paths enrich the shared course, push bundles to the host through
 * dataListener.onDataTransfer, and turn the chapters into TreeElementBean nodes for
 * ChapterAdapter. The host calls onDataTransfer back on this fragment to select a chapter. The
 * instance is retained, so the view and the pending request live across configuration changes.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.detail;

import android.app.Activity;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.learn.callback.DataTransferListener;
import evtenia.net.mobile.chinamobile.activity.partyconstruction.JumpCourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.partyconstruction.adapter.ChapterAdapter;
import evtenia.net.mobile.chinamobile.database.ChapterDao;
import evtenia.net.mobile.chinamobile.database.CourseProgressDao;
import evtenia.net.mobile.chinamobile.database.DownloadInfoDao;
import evtenia.net.mobile.chinamobile.database.EnrollContext;
import evtenia.net.mobile.chinamobile.database.EnrollRepository;
import evtenia.net.mobile.chinamobile.model.chapter.Chapter;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.model.tree.TreeElementBean;
import evtenia.net.mobile.chinamobile.utils.CourseDownloadManager;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.proto.mobile.core.request.CourseRequestProtos.CourseRequest;
import evtenia.net.proto.mobile.message.response.ChapterProto.ChapterData;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.banner.proto.CourseDetailResponseProto.CourseDetailResponse;

/**
 * 课件明细fragment
 * 
 */
public class CourseDetailFragment extends BaseFragment implements
        DataTransferListener {

    private ListView listView;
    /**
     * Set from the detail response in onSuccess and sent to the host as "isRegistered";
     * ChapterAdapter got its own copy of the value when it was built in onCreate.
     */
    private boolean registered;
    private TextView emptyView;
    /**
     * Defaults to the external storage root and is handed to ChapterAdapter.
     */
    private String storagePath;
    /**
     * Filled from the host or the saved state, then enriched from the local database or the server
     * response, and sent to the host in several bundles.
     */
    private Course course;
    private DownloadInfoDao courseDao;
    private EnrollRepository downloadDao;
    /**
     * This same list object is given to ChapterAdapter and refilled in place by buildChapterNodes.
     */
    private ArrayList<TreeElementBean> chapterNodes = new ArrayList<TreeElementBean>();
    /**
     * Chapters from the last local or network load; buildChapterNodes reads from here.
     */
    private List<Chapter> chapters = new ArrayList<Chapter>();
    private ChapterAdapter chapterAdapter;
    /**
     * onCreate casts the host unconditionally, so the host must be this activity; lastChapterId
     * and the session check are reached through it.
     */
    JumpCourseDetailActivity detailActivity;
    /**
     * Receiver of every bundle this fragment produces.
     */
    private DataTransferListener dataListener;
    /**
     * Read in loadCourseDetail: 0 asks for fetch mode 0, 1 or 2 for mode 1, and 2 also adds a
     * source type and id.
     */
    private int detailType; // 课程/课件模式
    /**
     * An empty string sends onCreate to the network path; any other value, null included, sends it
     * to the local path.
     */
    private String onlineFlag;

    private EnrollContext resourceDao;
    private MlsApplication application;
    private List<CourseItem> courseItems = new ArrayList<CourseItem>();
    /**
     * Kept so onDestroyView can cancel the pending request.
     */
    private HttpRequest2 loader = null;
    private ChapterDao chapterDao;

    /**
     * Last chapter id from CourseProgressDao, updated in onSuccess when the response carries a
     * nonzero course id.
     */
    private long trackId;
    /**
     * Passed to CourseDownloadManager with each download task started here.
     */
    private Handler handler = new IdleHandler(this);
    private CourseProgressDao trackDao;

    /**
     * Inflated once and reused, since the retained fragment outlives its views.
     */
    private RelativeLayout rootLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement DataTransferListener fails here with a message naming
            // it; detailActivity is only set when the host is a JumpCourseDetailActivity.
            this.dataListener = (DataTransferListener) activity;
            if (activity instanceof JumpCourseDetailActivity) {
                detailActivity = (JumpCourseDetailActivity) activity;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement DataTransferListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 默认路径
        this.storagePath = Environment.getExternalStorageDirectory().getPath();

        // Retaining the instance keeps the fields, the pending loader and rootLayout across a
        // configuration change, and onCreate does not run again for it.
        setRetainInstance(true);

        detailActivity = (JumpCourseDetailActivity) getActivity();

        // The DAOs must exist before the branch below, which queries downloadDao and courseDao.
        initDaos();

        // On a fresh start the course and mode come from the activity; after a restore they come
        // from the keys written in onSaveInstanceState.
        if (savedInstanceState == null) {
            course = detailActivity.course;
            detailType = detailActivity.detailType;
            onlineFlag = detailActivity.onLineFlag;
        } else {
            course = (Course) savedInstanceState.getSerializable("course");
            detailType = savedInstanceState.getInt("detailType");
            onlineFlag = savedInstanceState.getString("onLineFlag");
        }

        // The adapter gets the chapterNodes list itself, so later refills of that list are what it
        // shows; registered is passed by value and is still false at this point.
        chapterAdapter = new ChapterAdapter(getActivity(), R.layout.detail_item,
                chapterNodes, course, storagePath, this.registered);

        // 如果已下载(不管课程或课件)或者是离线模式,本地展示
        if (downloadDao.isFinished(course.getId()) || !"".equals(onlineFlag)) {
            // Local path: details from the stored record are copied onto the course, and localFlag
            // is set to "1".
            Course courseInfo = courseDao.getCourseInfo(course.getId());
            course.setFileSize(courseInfo.getFileSize());
            course.setCourseIdText(courseInfo.getCourseIdText());
            course.setChapterCountText(courseInfo.getChapterCountText());
            course.setDownloadUrl(courseInfo.getResourceUrl());
            course.setScore(courseInfo.getScore());
            course.setStatus(courseInfo.getStatus());
            course.setLocalFlag("1");
            course.setDescription(courseInfo.getDescription());
            course.setFavorite(courseInfo.isFavorite());
            course.setTeacher(courseInfo.getTeacher());

            // One bundle is reused, so each later call also carries the earlier keys: type 1 gets
            // the course, -1 adds isRegistered false and favorites, 4 adds totalEvaluation, and 3
            // goes last, after showChapters has attached the chapters. No loadingState is sent on
            // this path.
            Bundle bundle = new Bundle();
            bundle.putSerializable("simpleintroduction", course);
            this.dataListener.onDataTransfer(bundle, 1, 0);
            bundle.putBoolean("isRegistered", false);
            bundle.putBoolean("favorites", course.isFavorite());
            this.dataListener.onDataTransfer(bundle, -1, 0);
            bundle.putInt("totalEvaluation", course.getTotalEvaluation());
            this.dataListener.onDataTransfer(bundle, 4, 0);

            showChapters(course.getId(), course);

            bundle.putSerializable("simpleintroduction", course);
            this.dataListener.onDataTransfer(bundle, 3, 0);
        } else {
            // Network path: the outcome arrives later in onSuccess, enterOfflineMode or
            // onCancelled.
            loadCourseDetail(course.getId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A reused view may still sit in the old container; it is detached first, since a view
        // that already has a parent cannot be added to another one.
        if (rootLayout != null) {
            ViewGroup parent = (ViewGroup) rootLayout.getParent();
            if (parent != null) {
                parent.removeView(rootLayout);
            }
        } else {
            rootLayout = (RelativeLayout) inflater.inflate(
                    R.layout.cm_coursedetail_chapters_layout, container, false);
            listView = (ListView) rootLayout
                    .findViewById(R.id.mycourse_learn_listview);
            emptyView = (TextView) rootLayout
                    .findViewById(R.id.no_info_textview);
            // The adapter is bound only on first inflation; reused views keep it.
            listView.setAdapter(chapterAdapter);
        }
        return rootLayout;
    }

    private void initDaos() {
        // All DAOs share the application's database.
        application = MlsApplication.instance;
        downloadDao = new EnrollRepository(application.getDatabase(),
                application);
        chapterDao = new ChapterDao(application.getDatabase());
        courseDao = new DownloadInfoDao(application.getDatabase(),
                application);
        resourceDao = new EnrollContext(application.getDatabase(), application);
        trackDao = new CourseProgressDao(application.getDatabase(), application);
    }

    public void loadCourseDetail(long courseId) {

        try {
            // 构建服务请求
            CourseRequest.Builder builder = CourseRequest.newBuilder();
            builder.setCourseId(courseId);

            // Any detailType other than 0, 1 or 2 leaves the fetch mode unset.
            if ((1 == detailType) || (2 == detailType)) {
                builder.setFetchMode(1);
            } else if (detailType == 0) {
                builder.setFetchMode(0);
            }

            if (2 == detailType) {
                builder.setSourceType("H");
                // The course id text must parse as an int; if it does not, the catch below only
                // prints the error, no request is sent and the host gets no loadingState.
                builder.setSourceId(Integer.parseInt(course.getCourseIdText()));
            }

            // 发送服务请求
            CourseRequest request = builder.build();

            // This fragment is the callback, so the reply comes back to onSuccess,
            // enterOfflineMode or onCancelled.
            loader = new HttpRequest2(AppConfig.newCourseDetailUrl, null);
            loader.setBody(request.toByteArray());
            loader.setCallback(this);
            loader.runAsync((JumpCourseDetailActivity) getActivity());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(byte[] content) {
        // A null body is ignored and the host gets no loadingState.
        if (content != null) {
            // The cookie store is static and shared by all requests; only the first cookie with
            // the expected name has its domain and value copied onto the course.
            List<Cookie> cookies = HttpRequest2.cookieStore.getCookies();
            if (cookies != null) {
                for (Cookie cookie : cookies) {
                    if ("oracle.ila.player".equals(cookie.getName())) {
                        course.setCookieDomain(cookie.getDomain());
                        course.setCookieValue(cookie.getValue());
                        break;
                    }
                }
            }

            try {
                CourseDetailResponse response = CourseDetailResponse
                        .parseFrom(content);
                ResponseHeader header = response.getHeader();
                // The header goes to the host's session check before the flag is looked at.
                detailActivity.onSessionError(header);
                LogUtils.logDebug("Flag::" + header.getFlag());
                courseItems.clear();
                // Outcomes: flag 1 with chapters sends loadingState 1, flag 1 without chapters
                // sends 0 and leaves the course untouched, any other flag sends -1 with a toast,
                // and a parse or processing error sends -1.
                if (header.getFlag() == 1) {
                    List<ChapterData> list = response.getChapterList();
                    LogUtils.logDebug("list::" + list.size());

                    if (list.size() > 0) {
                        course.setDescription(response.getDescription());
                        course.setIntroduction(response.getIntroduction());
                        course.setViewCount("" + response.getViewCount());
                        course.setLevel(response.getLevel());
                        course.setSummary(response.getSummary());
                        course.setCourseIdText(String.valueOf(response.getCourseId()));
                        course.setFileSize(Long.valueOf(response.getFileSize()));
                        course.setKeywords(response.getKeywords());
                        course.setCategory(response.getCategory());
                        course.setChapterCountText("" + response.getChapterCount());
                        course.setChapterCount(response.getChapterCount());
                        // The pattern "##0.0" always keeps one decimal: 4.56 shows as "4.6" and 87
                        // as "87.0".
                        course.setScore(new DecimalFormat("##0.0")
                                .format(response.getScore()));
                        // This favorite value is overwritten below by getFavorite, which decides
                        // the final flag.
                        course.setFavorite(response.getCollected());
                        course.setDownloadUrl(String.valueOf(response.getDownloadUrl()));
                        course.setDownloadable(response.getDownloadable());
                        course.setClassroomId(response.getClassId());
                        course.setCreateTime(response.getCreateTime());
                        course.setUpdateTime(response.getUpdateTime());

                        registered = response.getRegistered();

                        course.setFavorite(response.getFavorite());
                        course.setTitle(response.getTitle());
                        course.setImageUrl("http://" + AppConfig.serverDomain
                                + response.getImagePath());
                        course.setTeacher(response.getTeacher());
                        course.setStatus(response.getStatus());

                        // A zero course id leaves courseId and trackId unchanged and does not
                        // update the host's last chapter.
                        if (response.getCourseId() != 0) {
                            course.setCourseId(Long.valueOf(response.getCourseId()));
                            trackId = trackDao.getLastChapterId(response
                                    .getCourseId());
                            if (hostActivity instanceof JumpCourseDetailActivity) {
                                ((JumpCourseDetailActivity) hostActivity)
                                        .setLastChapterId(trackId);
                            }

                        }

                        // As on the local path, one bundle collects keys: type 3 gets the course,
                        // -1 adds registration, favorite and loadingState 1, and 4 adds
                        // totalEvaluation.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("simpleintroduction", course);
                        this.dataListener.onDataTransfer(bundle, 3, 0);
                        bundle.putBoolean("isRegistered", registered);
                        bundle.putBoolean("favorites", course.isFavorite());
                        bundle.putInt("loadingState", 1);
                        this.dataListener.onDataTransfer(bundle, -1, 0);
                        bundle.putInt("totalEvaluation", course.getTotalEvaluation());
                        this.dataListener.onDataTransfer(bundle, 4, 0);

                        // Chapters are converted last, after the host already has the course
                        // details.
                        applyDownloadedChapters(list);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("loadingState", 0);
                        this.dataListener.onDataTransfer(bundle, -1, 0);
                    }

                    // The empty view is hidden for any flag of 1, even when no chapters came back.
                    emptyView.setVisibility(View.GONE);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("loadingState", -1);
                    this.dataListener.onDataTransfer(bundle, -1, 0);
                    Toast.makeText(getActivity(), "课件详情获取失败!",
                            Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Bundle bundle = new Bundle();
                bundle.putInt("loadingState", -1);
                this.dataListener.onDataTransfer(bundle, -1, 0);
                e.printStackTrace();
            }
        }
    }

    /**
     * Offline mode and cancellation both report loadingState -1, the same value as a failed reply.
     */
    @Override
    public void enterOfflineMode() {
        Bundle bundle = new Bundle();
        bundle.putInt("loadingState", -1);
        this.dataListener.onDataTransfer(bundle, -1, 0);
    }

    @Override
    public void onCancelled() {
        Bundle bundle = new Bundle();
        bundle.putInt("loadingState", -1);
        this.dataListener.onDataTransfer(bundle, -1, 0);
    }

    /**
     * Marks the current chapter in the locally stored list, hands the course with its chapters to
     * the host and rebuilds the tree. A chapter matching the activity's lastChapterId gets status
     * "I"; while lastChapterId is -1, the first chapter with a non-empty learnedTime is marked and
     * becomes lastChapterId, so later ones are not. Example: lastChapterId -1 and chapters 5 (no
     * time), 7 (learned), 9 (learned) mark only 7 and set lastChapterId to 7.
     */
    public void showChapters(long courseId, Course courseRef) {
        loadingView.setVisibility(View.GONE);
        ArrayList<Chapter> list = chapterDao.loadChapters(courseId);
        for (int i = 0; i < list.size(); i++) {
            Chapter chapter = list.get(i);
            if (chapter.getId() == detailActivity.lastChapterId) {
                chapter.setStatus("I");
                chapterAdapter.currentChapterId = detailActivity.lastChapterId;
            } else if (chapter.getLearnedTime() != null && !chapter.getLearnedTime().equals("")
                    && detailActivity.lastChapterId == -1) {
                chapter.setStatus("I");
                detailActivity.lastChapterId = chapter.getId();
                chapterAdapter.currentChapterId = detailActivity.lastChapterId;
            }
        }
        courseRef.setChapters(list);
        Bundle bundle = new Bundle();
        bundle.putSerializable("course", courseRef);
        // Tagged "frome" as "download" and sent with requestCode 2; the network path uses the same
        // requestCode without this tag.
        bundle.putString("frome", "download");
        this.dataListener.onDataTransfer(bundle, 0, 2);
        this.chapters = list;

        // With no chapters the adapter keeps whatever nodes it had before.
        if (list.size() > 0) {
            buildChapterNodes();
            chapterAdapter.setNodes(chapterNodes);
        }
    }

    /**
     * Converts server chapters with the same marking rule as showChapters, except that unmarked
     * chapters take their status from the server.
     */
    public void applyDownloadedChapters(List<ChapterData> downloadedChapters)
            throws Exception {
        ArrayList<Chapter> convertedChapters = new ArrayList<Chapter>();
        for (int j = 0; j < downloadedChapters.size(); j++) {
            ChapterData chapterElement = downloadedChapters.get(j);
            Chapter chapter = new Chapter();
            String uri = chapterElement.getUrl();
            // The local path is fixed rather than based on storagePath: course id 42 and file
            // "a.mp4" give "/mnt/sdcard/ChinaMobileLearning/download/42/a.mp4".
            String path = "/mnt/sdcard/ChinaMobileLearning/download/"
                    + this.course.getId() + "/"
                    + chapterElement.getFileName();
            chapter.setLocalPath(path);
            chapter.setId(chapterElement.getId());
            chapter.setLearnedTime(chapterElement.getLearnedTime());
            chapter.setUrl(uri);
            chapter.setName(chapterElement.getName());
            chapter.setParentId(chapterElement.getParentId());
            chapter.setLevel(chapterElement.getLevel());
            // A null duration is stored as an empty string.
            chapter.setDuration(chapterElement.getDuration() == null ? "" : chapterElement.getDuration());
            if (chapterElement.getId() == detailActivity.lastChapterId) {
                chapter.setStatus("I");
                chapterAdapter.currentChapterId = detailActivity.lastChapterId;
            } else if (chapterElement.getLearnedTime() != null
                    && !chapterElement.getLearnedTime().equals("")
                    && detailActivity.lastChapterId == -1) {
                chapter.setStatus("I");
                detailActivity.lastChapterId = chapter.getId();
                chapterAdapter.currentChapterId = detailActivity.lastChapterId;
            } else {
                chapter.setStatus(chapterElement.getStatus());
            }

            convertedChapters.add(chapter);
        }

        this.course.setChapters(convertedChapters);

        Bundle bundle = new Bundle();
        bundle.putSerializable("course", this.course);
        this.dataListener.onDataTransfer(bundle, 0, 2);
        this.chapters = convertedChapters;

        if (downloadedChapters.size() > 0) {
            buildChapterNodes();
            chapterAdapter.setNodes(chapterNodes);
        }
    }

    /**
     * Rebuilds chapterNodes in chapter order, one node per chapter. A parentId of 0 marks a root;
     * a node has children when any other chapter names it as parent, found by scanning the whole
     * list, so the work grows with the square of the count. Every node starts expanded and keeps
     * its Chapter as parentNode, which onDataTransfer reads back.
     */
    private void buildChapterNodes() {
        chapterNodes.clear();
        for (int i = 0; i < chapters.size(); i++) {
            Chapter chapter = chapters.get(i);
            TreeElementBean elementBean = new TreeElementBean();
            elementBean.setId(chapter.getId() + "");
            elementBean.setNodeName(chapter.getName());
            if (chapter.getParentId() != 0) {
                elementBean.setHasParent(true);
            }
            for (Chapter temp : chapters) {
                if (temp.getId() != chapter.getId()) {
                    if (temp.getParentId() == chapter.getId()) {
                        elementBean.setHasChild(true);
                        break;
                    }
                }
            }
            elementBean.setUpNodeId(chapter.getParentId() + "");
            elementBean.setLevel(chapter.getLevel());
            elementBean.setExpanded(true);
            elementBean.setParentNode(chapter);
            chapterNodes.add(elementBean);
        }
    }

    public void startDownload() {
        // 检测内存卡
        String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            Log.d("SDCARD", "内存卡不可用");
            Toast.makeText(getActivity(), "内存卡不可用,无法下载",
                    Toast.LENGTH_SHORT).show();
            return;
        } else {

            String path = course.getDownloadUrl();
            String fileName = "";
            if (path == null || path.length() == 0) {
                fileName = "";
            } else {
                int sep = path.lastIndexOf("/");
                fileName = path.substring(sep + 1);

            }

            course.setCachePath(Environment.getExternalStorageDirectory()
                    .getPath()
                    + "/ChinaMobileLearning/cache/"
                    + fileName);

            // 检测网络
            if (application.getNetworkType() == -1) {
                ToastHelper.showToast(R.string.network_error);
            } else {
                CourseDownloadManager.getInstance(detailActivity)
                        .startDownloadTask(course, handler);
            }

        }
    }

    /**
     * Called by the host to move the chapter selection; the type argument is not read.
     */
    @Override
    public void onDataTransfer(Bundle bundle, int type, int requestCode) {
        switch (requestCode) {
            case 0:
                // A missing key reads as 0; the lookup only runs once the tree has nodes,
                // otherwise the request is dropped without a message.
                Long chapterId = bundle.getLong("chapterId");
                if (chapterNodes.size() > 0) {
                    TreeElementBean elementBean = chapterAdapter
                            .findNodeById(chapterId);
                    if (elementBean != null) {
                        Chapter chapter = elementBean.getParentNode();
                        chapterAdapter.selectChapter(chapter);
                        chapterAdapter.scrollToChapter(chapter);
                    } else {
                        Toast.makeText(getActivity(), "未找到章节ID",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1:
                // Records the active chapter and selects it without scrolling; -1, which is also
                // what a missing key gives, is ignored.
                long activeId = bundle.getLong("chapterId", -1L);
                if (activeId != -1) {
                    TreeElementBean elementBean = chapterAdapter
                            .findNodeById(activeId);
                    if (elementBean != null) {
                        chapterAdapter.activeChapterId = activeId;

                        Chapter chapter = elementBean.getParentNode();
                        chapterAdapter.selectChapter(chapter);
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
        // The keys match those onCreate reads on restore; "onLineFlag" must keep this spelling in
        // both places.
        outState.putSerializable("course", course);
        outState.putInt("detailType", detailType);
        outState.putString("onLineFlag", onlineFlag);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending detail request when the view is torn down, except across a
        // configuration change, since the retained fragment does not send it again.
        if (loader != null && !getActivity().isChangingConfigurations()) {
            loader.cancel();
        }
        super.onDestroyView();
    }

}
