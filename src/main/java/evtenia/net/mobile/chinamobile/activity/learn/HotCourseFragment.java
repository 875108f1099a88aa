/*
 * Shows a paged, pull-to-refresh list of hot courses, optionally headed by recommended courses,
 * filled either from the local CacheStore or by posting a protobuf CourseListRequest through the
 * inherited requestTask. onCreate opens the stores and reads the "CH" cache record.
 * onActivityCreated then chooses between the offline cache, restoring from search, and a first
 * network load. onSuccess turns a CourseListResponse into Course objects in the shared courses
 * list and sends empty message 0 to handler once the list is ready. onCancel saves the paging
 * state and sets adapter.hotMode, onMessage runs a search, and onConfirm restores the saved state.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.proto.mobile.api.request.CourseListProto.CourseListRequest;
import evtenia.net.banner.proto.CourseInfoProto.CourseInfo;
import evtenia.net.banner.proto.CourseListProtos.CourseListResponse;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.learn.adapter.CourseListAdapter;
import evtenia.net.mobile.chinamobile.database.CacheDao;
import evtenia.net.mobile.chinamobile.database.CacheStore;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

public class HotCourseFragment extends BaseFragment {


    /**
     * Whether the first load returned recommended courses; it is saved under
     * "coursehothasRecommend" and copied into adapter.hasHeader.
     */
    public boolean hasRecommend;
    private RelativeLayout rootLayout;
    XListView listView;
    CourseListAdapter adapter;
    /**
     * Holds only the items of the latest response or cache read; cache reads replace the list
     * object rather than filling it.
     */
    ArrayList<Course> courses;
    /**
     * Count of recommended courses from the first load, or restored from "coursehotsum"; it
     * becomes adapter.headerCount and is added to the server total in itemCount.
     */
    private int courseSum;
    /**
     * Set only when onActivityCreated finds no network; onConfirm uses it together with
     * searchStarted.
     */
    boolean isOffline;
    private boolean searchStarted;
    CacheStore courseDb;
    private CacheDao cacheDb;
    private String encodedUserId;
    /**
     * Running rank counter that restarts at 0 only when recommended courses are built; regular
     * items keep counting from there, so 3 recommended courses get ranks 1–3 and the first regular
     * course gets 4.
     */
    private int rank;
    /**
     * Both flags are read by loadCourses to bypass the cache; pendingRecommend also makes
     * requestCourses send cacheTag once.
     */
    boolean pendingRecommend, skipLoad;
    private SharedPreferences prefs = null;
    private String cacheTimestamp = "";
    private String cacheTag = "";
    /**
     * -1 means no cache record was found; otherwise it holds whole days since the record was
     * written.
     */
    private int cacheAge = -1;
    protected Handler handler  = new ZoneUpdateHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused root view must first be detached from its old parent before it is returned
        // again; the list, adapter and listeners built below are kept.
        if (rootLayout != null) {
            ViewGroup viewGroup = (ViewGroup) rootLayout.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootLayout);
            }
        } else {
            rootLayout = (RelativeLayout) inflater.inflate(R.layout.learn_besthot_layout, container, false);
            // The inherited loading and error views are laid over the list inside the same root.
            rootLayout.addView(loadingView, centerLayoutParams);
            rootLayout.addView(errorView, errorLayoutParams);
            listView = (XListView) rootLayout.findViewById(R.id.bestHotListView);
            listView.setClickRefreshEnable(true);
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(true);
            listView.setXListViewListener(new ZoneRefreshListener(this));
            // errorView also serves as the load-more footer, with a retry listener.
            listView.setLoadMoreView(errorView, new ZoneRetryListener(this));
            adapter = new CourseListAdapter(hostActivity);
            listView.setAdapter(adapter);
            MlsApplication app = (MlsApplication) getActivity().getApplication();
            // The encoded id is appended to recommended course links in onSuccess; if encoding
            // throws, encodedUserId stays null.
            try {
                encodedUserId = URLEncoder.encode(app.getUserInfo().getUserIdStr(), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rootLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onActivityCreated and the load methods use it.
        courses = new ArrayList<Course>();
        if (courseDb == null) {
            courseDb = new CacheStore(this.context);
        }
        if (cacheDb == null) {
            cacheDb = new CacheDao(this.context);
        }
        if (prefs == null) {
            prefs = this.context.getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        // Needs cacheDb, so it must come after the store setup above.
        loadCacheInfo();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A network type of -1 is treated as offline throughout this class.
        if (MlsApplication.instance.getNetworkType() == -1) {
            isOffline = true;
            adapter.firstLoad = true;
            courses.clear();
            listView.setOfflineSearch(false);
            courses = courseDb.getCourses("C", "hot", null);
            if (courses != null && courses.size() > 0) {
                itemCount = 1000;
                loadFromCache();
            } else {
                pageCount = 1;
                errorView.setTag(pageCount);
                adapter.firstLoad = true;
                handler.sendEmptyMessage(0);
            }
            // If the adapter was left in hotMode, onConfirm restores the normal list state.
            if (adapter.hotMode) {
                onConfirm();
            }
        } else if (adapter.hotMode) {
            onConfirm();
        } else if (adapter.getCount() <= 0) {
            adapter.firstLoad = true;
            loadingView.setVisibility(View.VISIBLE);
            loadCourses("");
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    private void loadCacheInfo() {

        cacheTimestamp = cacheDb.getPhoneTime("CH");
        LogUtils.logDebug(cacheTimestamp);
        // "" and "0" both mean no record; any other value must parse as a long millisecond time.
        if (!"".equals(cacheTimestamp) && !"0".equals(cacheTimestamp)) {
            // Compares the formatted date of the record with today's date, so a record written the
            // day before gives a different value than one written the same day.
            cacheAge = DateUtils.daysBetween(DateUtils.formatDate(Long.valueOf(cacheTimestamp).longValue()), DateUtils.formatDate(System.currentTimeMillis()));
            itemCount = cacheDb.getTotal("CH");
            cacheTag = cacheDb.getBaseTime("CH");
        }
    }

    // The cache is used only for the first page and only while it is less than a day old.
    private boolean hasCachedCourses() {
        boolean result = false;
        if (pageNumber == 1) {
            // This replaces courses with the cached rows even when the method returns false.
            courses = courseDb.getCourses("C", "hot", null);
            LogUtils.logDebug(cacheAge + "");

            // cacheAge must be below 1 and not -1, so a same-day value of 0 passes and a missing
            // record (-1) fails.
            if (courses != null && courses.size() > 0 && cacheAge < 1 && cacheAge != -1) {
                result = true;
            }
        }
        return result;
    }

    void loadCourses(String keyword) {
        // resumed works as a busy flag: while it is true, a call only shows a "please wait" toast
        // and loads nothing.
        if (resumed) {
            ToastHelper.showToast("正在读取数据请稍等...");
        } else {
            resumed = true;
            // The cache is skipped whenever either flag is set or a search (hotMode) is active.
            if (hasCachedCourses() && !pendingRecommend && !skipLoad && !adapter.hotMode) {
                loadFromCache();
            } else {
                // skipLoad bypasses the cache only for this one load.
                skipLoad = false;
                requestCourses(keyword);
                LogUtils.logDebug(pageNumber + "");
            }
        }
    }

    private void loadFromCache() {
        // Cached data counts as page 1, so the next load-more request asks the server for page 2.
        pageNumber = 2;
        courseSum = prefs.getInt("coursehotsum", 0);
        hasRecommend = prefs.getBoolean("coursehothasRecommend", false);
        adapter.headerCount = courseSum;
        adapter.hasHeader = hasRecommend;
        handler.sendEmptyMessage(0);
    }

    private void requestCourses(String keyword) {
        CourseListRequest.Builder builder = CourseListRequest
                .newBuilder();
        // Start indexes are 1-based and count regular items only: with 3 recommended and 20
        // regular items loaded (data size 23), the next request starts at 23 - 3 + 1 = 21.
        if (1 == pageNumber) {
            builder.setStartIndex(1);
        } else {
            builder.setStartIndex(adapter.getDataSize() - adapter.headerCount + 1);
        }
        builder.setClientType(Integer.parseInt(AppConfig.clientTypeId));
        builder.setQueryType(1);
        builder.setKeyword(keyword);
        // The cached base time is sent only once per pendingRecommend, and never when cacheTag is
        // "0".
        if (pendingRecommend && !cacheTag.equals("0")) {
            pendingRecommend = false;
            builder.setBaseTime(cacheTag);
        }
        requestTask.setUrl(AppConfig.newHotCourseListUrl, null);
        requestTask.setBody(builder.build().toByteArray());
        // This fragment receives the request's result callbacks, onSuccess among them.
        requestTask.setCallback(this);
        requestTask.execute(getActivity());
    }

    final void refreshListView() {
        if (MlsApplication.instance.getNetworkType() == -1) {
            listView.hideFooter();
        } else {
            // Load-more stops once the loaded items reach itemCount, which includes recommended
            // items outside search.
            listView.setNoMoreData(adapter.getDataSize() >= itemCount);
        }
        lastUpdateTime = new Date();
        listView.setRefreshTime(DateUtils.formatTime(lastUpdateTime));
    }

    @Override
    public void onSuccess(byte[] body) {

        // A null body is only logged; nothing is sent to handler.
        if (body == null) {
            LogUtils.logError("最新课程读取失败！！！");
            return;
        }
        CourseListResponse courseListProto;
        // A parse failure is caught and then handled the same way as a null body.
        try {
            courseListProto = CourseListResponse
                    .parseFrom(body);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            e.printStackTrace();
            courseListProto = null;
            LogUtils.logError("最新课程读取失败！！！");

        }
        if (courseListProto == null) {
            LogUtils.logError("最新课程读取失败！！！");
            return;
        } else {
            courses.clear();
            ResponseHeader header = courseListProto
                    .getHeader();

            ((LeranFragmentActivity) getActivity()).onSessionError(header);
            int resultCode = header.getResultCode();
            String tag = header.getBaseTime();
            // Only result code 1 builds items; any other code leaves the error state with page
            // count 1.
            if (resultCode == 1) {
                List<CourseInfo> featureCourses = courseListProto
                        .getRecommendCoursesList();
                // Recommended courses are built only on a first load outside search, and they go
                // ahead of the regular items in courses.
                if (adapter.firstLoad && !adapter.hotMode) {
                    if (featureCourses != null && featureCourses.size() > 0) {
                        adapter.hasHeader = true;
                        courseSum = featureCourses.size();
                        adapter.headerCount = courseSum;
                        rank = 0;
                        for (CourseInfo course : featureCourses) {
                            rank++;
                            Course link = new Course();
                            link.setCourseCode(course.getCourseCode());
                            link.setMandatory(course.getMandatory() ? 1 : 0);
                            link.setDescription(course.getDescription());
                            link.setRank(rank);
                            link.setCacheType("hot");
                            link.setRecommend(1);
                            // All three image URLs of a recommended course come from its banner
                            // path.
                            link.setImageUrl("http://" + AppConfig.serverDomain + course.getBannerPath());
                            link.setThumbnailUrl("http://" + AppConfig.serverDomain + course.getBannerPath());
                            link.setBannerUrl("http://" + AppConfig.serverDomain + course.getBannerPath());
                            link.setId(Long.valueOf(course.getCourseId()));
                            link.setCourseId(Long.valueOf(course.getCourseId()));
                            link.setTitle(course.getTitle());
                            link.setCredit(course.getCredit() + "");
                            link.setOther(course.getType());
                            String evaCount = course.getEvaluationCount() + "";
                            if (evaCount.isEmpty()) {
                                evaCount = "0";
                            }
                            link.setEvaluationCount(evaCount);
                            String soCount = course.getLearnerCount() + "";
                            if (!soCount.isEmpty()) {
                                link.setViewCount(soCount);
                            }
                            link.setCreateDate(course.getStartDate());
                            link.setAuthor(course.getAuthor());
                            link.setLikeCount(course.getLikeCount() + "");
                            link.setShareCount(course.getShareCount() + "");
                            link.setScore(course.getScore() + "");
                            link.setDurationText(course.getDuration() + "");
                            link.setDefaultImage(R.drawable.my_course_default);
                            link.setDuration(course.getDuration());
                            link.setStatus(course.getStatus());
                            link.setCategory(course.getCategory());
                            // The user id is joined with "&" when the link already has a query and
                            // with "?" otherwise, so "a/b?x=1" becomes "a/b?x=1&userid=…".
                            String deeplink = course.getLinkUrl();
                            if (deeplink != null && !deeplink.equals("")) {
                                if (deeplink.indexOf("?") != -1) {
                                    link.setLinkUrl(deeplink + "&userid=" + encodedUserId);
                                } else {
                                    link.setLinkUrl(deeplink + "?userid=" + encodedUserId);
                                }
                            } else {
                                link.setLinkUrl(course.getLinkUrl());
                            }
                            // The hits value comes from the local store for this course id.
                            link.setHits(courseDb.getHits(course.getCourseId(), "C") + "");
                            courses.add(link);
                        }
                    }
                    // Saved so loadFromCache can restore the header count and flag without a
                    // network call.
                    hasRecommend = adapter.hasHeader;
                    saveCacheInfo(hasRecommend, courseSum);
                }
                // Outside search the recommended items are added to the server total: a total of
                // 50 with 3 recommended gives itemCount 53.
                if (adapter.hotMode) {
                    itemCount = courseListProto.getTotal();
                } else {
                    itemCount = courseListProto.getTotal() + courseSum;

                }
                // Only the first page outside search writes the "CH" record with the response's
                // base time and total, which restarts the cache age.
                if (pageNumber == 1 && !adapter.hotMode) {
                    cacheDb.saveCache("CH", tag, itemCount);
                    cacheTimestamp = cacheDb.getPhoneTime("CH");
                    LogUtils.logDebug("插入数据");
                }
                List<CourseInfo> otherCourses = courseListProto
                        .getCoursesList();
                otherCourses.size();
                if (otherCourses != null && !otherCourses.isEmpty()) {
                    for (CourseInfo course : otherCourses) {
                        // rank keeps counting from the last item of the previous page.
                        rank++;

                        Course item = new Course();
                        item.setCourseCode(course.getCourseCode());
                        item.setMandatory(course.getMandatory() ? 1 : 0);
                        item.setDescription(course.getDescription());
                        item.setRank(rank);
                        item.setCacheType("hot");
                        item.setRecommend(0);
                        // Regular courses use the image path for the image and thumbnail URLs and
                        // the banner path only for the banner URL.
                        item.setImageUrl("http://" + AppConfig.serverDomain + course.getImagePath());
                        item.setBannerUrl("http://" + AppConfig.serverDomain + course.getBannerPath());
                        item.setThumbnailUrl("http://" + AppConfig.serverDomain + course.getImagePath());
                        item.setId(Long.valueOf(course.getCourseId()));
                        item.setCourseId(Long.valueOf(course.getCourseId()));
                        item.setTitle(course.getTitle());
                        item.setOther(course.getType());
                        String evaCount = course.getEvaluationCount() + "";
                        if (evaCount.isEmpty()) {
                            evaCount = "0";
                        }
                        item.setEvaluationCount(evaCount);
                        String soCount = course.getLearnerCount() + "";
                        if (!soCount.isEmpty()) {
                            item.setViewCount(soCount);
                        }
                        item.setCreateDate(course.getStartDate());
                        item.setAuthor(course.getAuthor());
                        item.setLikeCount(course.getLikeCount() + "");
                        item.setShareCount(course.getShareCount() + "");
                        item.setScore(course.getScore() + "");
                        item.setDuration(course.getDuration());
                        item.setDurationText(course.getDuration() + "");
                        item.setCredit(course.getCredit() + "");
                        item.setDefaultImage(R.drawable.my_course_default);
                        item.setStatus(course.getStatus());
                        item.setCategory(course.getCategory());
                        item.setHits(courseDb.getHits(course.getCourseId(), "C") + "");
                        courses.add(item);
                    }
                    // The page number advances only when the response carried items.
                    pageNumber++;
                    handler.sendEmptyMessage(0);
                } else {

                    // An empty page stores page count 2 on errorView, while the failure branches
                    // store 1.
                    pageCount = 2;
                    errorView.setTag(pageCount);
                    adapter.firstLoad = true;
                    handler.sendEmptyMessage(0);
                }
            } else {
                pageCount = 1;
                errorView.setTag(pageCount);
                adapter.firstLoad = true;
                handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void enterOfflineMode() {
        ToastHelper.showToast(R.string.network_error);

        // The list is emptied and page count 1 is stored, as in a failed response.
        pageCount = 1;
        errorView.setTag(pageCount);
        courses.clear();
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onCancelled() {
        pageCount = 1;
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // -1 marks an empty save slot; only the first call fills it, so a repeated call keeps the
        // state from before the search.
        if (savedPageNumber == -1) {
            savedPageNumber = pageNumber;
        }
        if (savedItemCount == -1) {
            savedItemCount = itemCount;
        }
        if (savedPageCount == -1) {
            savedPageCount = pageCount;
        }
        adapter.hotMode = true;
        if (adapter.getCount() > 0) {
            // Clearing the list and itemCount gives search results an empty list to start from.
            itemCount = 0;
            adapter.firstLoad = true;
            courses.clear();
            adapter.setCourses(courses);
        }
        refreshListView();
    }

    @Override
    public void onMessage(final String message) {
        super.onMessage(message);
        adapter.firstLoad = true;
        if (adapter.getCount() > 0) {
            courses.clear();
            adapter.setCourses(courses);
        }
        // Every search starts at page 1 with no known total.
        pageNumber = 1;
        itemCount = 0;
        refreshListView();
        pageTitle = message;
        if (MlsApplication.instance.getNetworkType() == -1) {
            listView.setOfflineSearch(true);
            courses = courseDb.getCourses("C", "hot", pageTitle);
            // Duplicates by id are removed, keeping the first: ids [5, 7, 5] become [5, 7]; j--
            // rechecks the slot the removal shifted down.
            for (int i = 0; i < courses.size(); i++) {
                for (int j = i + 1; j < courses.size(); j++) {
                    if (courses.get(i).getId().longValue() == courses.get(j).getId().longValue()) {
                        courses.remove(j--);
                    }
                }
            }
            handler.sendEmptyMessage(0);
        } else {
            searchStarted = true;
            // Search results have no header rows, so requestCourses counts every loaded item when
            // computing the start index.
            adapter.headerCount = 0;
            loadingView.setVisibility(View.VISIBLE);
            loadCourses(message);
        }
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        pageTitle = "";
        adapter.hotMode = false;
        // The header state is restored from the fields kept since the first load.
        adapter.headerCount = courseSum;
        adapter.hasHeader = hasRecommend;
        // Each saved value is restored and its slot reset to -1, so the next onCancel saves
        // afresh.
        pageNumber = savedPageNumber;
        savedPageNumber = -1;
        itemCount = savedItemCount;
        savedItemCount = -1;
        pageCount = savedPageCount;
        savedPageCount = -1;
        listView.setOfflineSearch(false);
        adapter.updateVisibleList();
        adapter.notifyDataSetChanged();
        errorView.setTag(pageCount);
        // After a search begun while offline, the footer is hidden instead of showing the
        // load-more state.
        if (isOffline && searchStarted) {
            listView.hideFooter();
        } else {
            refreshListView();
        }
    }


    private void saveCacheInfo(boolean hasRecommend, int courseSum) {
        // prefs may still be null if this runs before onCreate has set it.
        if (prefs == null) {
            prefs = this.context.getSharedPreferences("data", Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("coursehotsum", courseSum);
        editor.putBoolean("coursehothasRecommend", hasRecommend);
        // commit writes synchronously, so the values are stored when this returns.
        editor.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 1 with a "currentCourse" extra is handled; only the first visible
        // course with the same id gets hits "1" before the list is redrawn.
        if(requestCode == 1 && intent!=null){
            Course currentCourse = (Course) intent.getSerializableExtra("currentCourse");
            if(currentCourse != null){
                ArrayList<Course> visibleCourses = adapter.getVisibleCourses();
                if(visibleCourses != null && !visibleCourses.isEmpty()){
                    for (Course course : visibleCourses) {
                        if(currentCourse.getId().longValue()==course.getId().longValue()){
                            course.setHits("1");
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
            }

        }
    }
}
