/*
 * Shows the user's favorite courses in a swipeable list and loads them page by page. onCreateView
 * builds the views once and sends the first request. requestCourses sends only while no request is
 * in flight, tracked by the inherited resumed flag, and sendRequest posts a protobuf request with
 * favorite type 1. onSuccess turns the response into CourseItem objects and posts code 0, 1 or 2
 * to CourseListHandler, which updates the views and clears resumed. The refresh listener, the
 * reload listener and onActivityResult reset or trim the list through pageNumber, loadedCount and
 * adapter.refreshing.
 */
package evtenia.net.mobile.chinamobile.activity.favorite.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.proto.mobile.api.request.CourseListProto;
import evtenia.net.banner.proto.CourseInfoProto;
import evtenia.net.banner.proto.CourseListProtos;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.favorite.FavoriteActivity;
import evtenia.net.mobile.chinamobile.activity.favorite.adapter.CourseFavoriteAdapter;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.view.PullToRefreshLayout;
import evtenia.net.mobile.chinamobile.view.SwipeListView;

/**
 * 课程Fragment
 */
public class FavoriteCourseFragment extends BaseFragment {

    /**
     * Package-private so the handler and listeners in this package can drive it; its refreshing
     * flag chooses between adding to and replacing allCourses.
     */
    CourseFavoriteAdapter adapter;

    public SwipeListView listView;

    PullToRefreshLayout refreshLayout;

    LinearLayout emptyView;

    TextView errorText;

    private RelativeLayout rootLayout;

    /**
     * Grows by each page while adapter.refreshing is true and is replaced by the new page
     * otherwise.
     */
    private List<CourseItem> allCourses = new ArrayList<CourseItem>();

    ImageView emptyImage;

    /**
     * Running total of items received across pages. It is compared with itemCount to decide
     * whether load-more may fetch again, and it is reset to 0 on refresh and reload.
     */
    public int loadedCount;

    /**
     * Holds the items parsed from the latest response only; it is cleared at the start of each
     * parsed response and handed to the adapter by the handler.
     */
    List<CourseItem> courses = new ArrayList<CourseItem>();

    RelativeLayout footerView;

    private RelativeLayout footerContent;

    TextView footerText;

    /**
     * Stays null when the host activity does not implement CourseCallback, because the failed cast
     * in onAttach is caught and only printed.
     */
    CourseCallback callback;

    /**
     * Receives the 0, 1 and 2 codes posted by onSuccess, onCancelled and enterOfflineMode.
     */
    private Handler handler = new CourseListHandler(this);

    /**
     * Set when a load yields no courses or the last item is removed. showSearchEmpty and the
     * reload listener read it.
     */
    boolean searchEmpty;

    public interface CourseCallback {
        public void onCountUpdated(int total);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callback = (CourseCallback) activity;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation. It is detached from its old parent so it
        // can be returned again, since a view that already has a parent cannot be added elsewhere,
        // and the first request is not repeated.
        if (rootLayout != null) {
            ViewGroup parent = (ViewGroup) rootLayout.getParent();
            if (parent != null) {
                parent.removeView(rootLayout);
            }
        } else {
            // The footer must exist before it is added to the list below.
            createFooterView();
            rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_favorite_course_layout, container, false);
            // 加载动画
            rootLayout.addView(loadingView, centerLayoutParams);
            rootLayout.addView(errorView, errorLayoutParams);

            /** View初始化 */
            listView = (SwipeListView) rootLayout.findViewById(R.id.favorite_listView);
            listView.addFooterView(footerView);
            // The footer stays hidden until the handler shows it after a non-empty page.
            footerView.setVisibility(View.GONE);
            errorText = (TextView) rootLayout.findViewById(R.id.error_hand_txt);
            emptyImage = (ImageView) rootLayout.findViewById(R.id.empty_imag);
            emptyView = (LinearLayout) rootLayout.findViewById(R.id.empty_view);
            refreshLayout = (PullToRefreshLayout) rootLayout.findViewById(R.id.favorite_refresh_layout);
            refreshLayout.setOnRefreshListener(new CourseRefreshListener(this));
            // The swipe-revealed right area is 80dp converted to pixels, and the adapter is given
            // the same width.
            listView.setRightViewWidth(DensityUtils.dip2px(hostActivity, 80.0F));
            adapter = new CourseFavoriteAdapter(hostActivity, listView.getRightViewWidth(), callback, this);
            listView.setAdapter(adapter);
            adapter.refreshing = false;
            // Setting refreshing to false just before the first request makes its response replace
            // the list.
            requestCourses("");
            emptyView.setOnClickListener(new ReloadClickListener(this));
        }
        return rootLayout;
    }

    private void createFooterView() {
        footerView = (RelativeLayout) LayoutInflater.from(hostActivity).inflate(R.layout.favorite_foot_view_layout,
                null);
        footerContent = (RelativeLayout) footerView.findViewById(R.id.RelativeLayout1);
        footerText = (TextView) footerView.findViewById(R.id.textView1);
    }

    /** 发送收藏课程列表请求 */
    public void requestCourses(String searchContent) {
        // resumed works as an in-flight flag here: it is set before sending and cleared by the
        // handler, so a second call made while waiting is dropped silently.
        if (!resumed) {
            resumed = true;
            sendRequest(searchContent);
        }
    }

    private void sendRequest(String searchStr) {
        CourseListProto.CourseListRequest.Builder courseListRequest = CourseListProto.CourseListRequest.newBuilder();
        CourseListProto.CourseListRequest.Builder currentPage;
        // Page 1 starts at index 1; later pages start after what the adapter holds, so with 20
        // items shown the request starts at 21.
        if (1 == pageNumber) {
            currentPage = courseListRequest.setStartIndex(1);
        } else {
            currentPage = courseListRequest.setStartIndex(adapter.getCount() + 1);
        }
        // appTypeId must be a decimal integer string or parseInt throws NumberFormatException;
        // favorite type 1 selects courses.
        currentPage.setAppType(Integer.parseInt(AppConfig.appTypeId));
        currentPage.setFavoriteType(1);
        currentPage.setSearchContent(searchStr);

        requestTask = new HttpRequest2(AppConfig.newMyFavoritesUrl, null);
        // 构建请求并序列化
        requestTask.setBody(currentPage.build().toByteArray());

        // The fragment receives the outcome through onSuccess, onCancelled or enterOfflineMode.
        requestTask.setCallback(this);
        requestTask.runAsync(getActivity());
    }

    @Override
    public void onSuccess(byte[] result) {
        // Null bytes and unparseable bytes both end in message 2, the error view.
        if (result == null) {
            LogUtils.logError("最新课程读取失败！！！");
            handler.sendEmptyMessage(2);
            return;
        }
        CourseListProtos.CourseListResponse courseListResponse = null;
        try {
            courseListResponse = CourseListProtos.CourseListResponse.parseFrom(result);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            LogUtils.logError("最新课程读取失败！！！");
        }
        if (courseListResponse == null) {
            LogUtils.logError("最新课程读取失败！！！");
            handler.sendEmptyMessage(2);
            return;
        }
        ResultProto.ResponseHeader rh = courseListResponse.getHeader();
        int statusCode = rh.getStatus();
        // courses is cleared before the status check, so a failed response leaves no previous page
        // behind; the header goes to the activity for its session check whatever the status.
        courses.clear();
        // The host must be a FavoriteActivity or this cast throws.
        FavoriteActivity favoriteActivity = (FavoriteActivity) getActivity();
        favoriteActivity.onSessionError(rh);

        // Status 1 is the only success value handled; any other status falls to the error branch.
        if (statusCode == 1) {
            itemCount = courseListResponse.getTotalCount();
            List<CourseInfoProto.CourseInfo> courseInfos = courseListResponse.getCourseList();
            if (courseInfos != null && !courseInfos.isEmpty()) {
                for (CourseInfoProto.CourseInfo info : courseInfos) {
                    CourseItem courseItem = new CourseItem();
                    courseItem.setTitle(info.getName());
                    courseItem.setCourseId(info.getCourseId() + "");
                    // Image paths are treated as relative to the server and are prefixed with http
                    // and the configured domain.
                    courseItem.setImageUrl("http://" + AppConfig.serverDomain + info.getImagePath());
                    courseItem.setDescription(info.getDescription());
                    courseItem.setViewCount(info.getStudyCount() + "");
                    courseItem.setCommentCount(info.getCommentCount() + "");
                    courseItem.setCategory(info.getCategory());
                    courseItem.setCreditHours(info.getCreditHours() + "");
                    courseItem.setScore(info.getScore() + "");
                    courseItem.setProgress(info.getProgress() + "");
                    courseItem.setCourseType(info.getCourseType());
                    // New items copy the adapter's anyChecked flag, so a page loaded while
                    // selection is active arrives already checked.
                    if (adapter.anyChecked) {
                        courseItem.setChecked(true);
                    } else {
                        courseItem.setChecked(false);
                    }
                    courses.add(courseItem);
                }
                // Example: a 20-item page with itemCount 35 moves loadedCount from 0 to 20, so
                // load-more stays enabled.
                loadedCount += courses.size();
                if (adapter.refreshing) {
                    allCourses.addAll(courses);
                } else {
                    allCourses.clear();
                    allCourses.addAll(courses);
                }
                // 页数增加
                pageNumber++;
                handler.sendEmptyMessage(0);
                return;
            }
            // An empty page on a fresh load shows the empty view through message 1; during
            // load-more it sends the success code 0 instead.
            if (!adapter.refreshing) {
                pageCount = 2;
                errorView.setTag(2);
                handler.sendEmptyMessage(1);
                return;
            } else {
                pageCount = 2;
                errorView.setTag(2);
                handler.sendEmptyMessage(0);
                return;
            }
        } else {
            // 请求数据错误
            pageCount = 1;
            errorView.setTag(1);
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // Stops the pull indicator before posting the error code.
        refreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
        handler.sendEmptyMessage(2);
    }

    @Override
    public void enterOfflineMode() {
        super.enterOfflineMode();
        refreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
        handler.sendEmptyMessage(2);
    }

    public CourseFavoriteAdapter getAdapter() {
        return adapter;
    }

    /**
     * Acts only after searchEmpty has been set; it hides the whole refresh layout and shows the
     * not-found text and image in the empty view.
     */
    public void showSearchEmpty() {
        if (searchEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            errorText.setText(R.string.not_found_search_data);
            emptyImage.setBackgroundResource(R.drawable.not_found_serach_data_img);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Pull-down, pull-up and the pull indicator are switched together.
     */
    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setIsDown(enabled);
        refreshLayout.setIsUp(enabled);
        refreshLayout.setVisiblePull(enabled);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 123 with result code 1 brings the course back under the currentCourse
        // extra.
        if (requestCode == 123) {
            if (resultCode == 1) {
                if (data != null) {
                    Course currentCourse = (Course) data.getSerializableExtra("currentCourse");
                    if (currentCourse != null) {
                        // Works on a copy of the adapter's items and passes it back through
                        // setItems.
                        List<CourseItem> collections = new ArrayList<CourseItem>();
                        collections.addAll(adapter.getItems());
                        int position = -1;
                        // Matches on the course id as a string, and only when the returned course
                        // is no longer a favorite; if ids repeat, the last match wins.
                        for (int i = 0; i < collections.size(); i++) {
                            if (String.valueOf(currentCourse.getCourseId()).equals(collections.get(i).getCourseId())
                                    && !currentCourse.isFavorite()) {
                                position = i;
                            }
                        }
                        if (position != -1) {
                            collections.remove(position);
                            adapter.setItems(collections);
                            // Removing the last remaining item switches to the search-empty view.
                            if (collections.size() == 0) {
                                searchEmpty = true;
                                showSearchEmpty();
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Lets code outside the fragment show or hide the inherited loading view.
     */
    public FrameLayout getLoadingView() {
        return loadingView;
    }

}
