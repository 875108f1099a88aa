/*
 * Shows the user's course footprints in a swipeable, pull-to-refresh list that is loaded page by
 * page from the archives-list endpoint. A load starts through loadData, which uses the inherited
 * resumed flag so that only one request runs at a time. requestData builds a protobuf request with
 * type 0 and runs it asynchronously, with this fragment as its callback. onSuccess maps the
 * response into Course objects in the shared items list, updates itemCount, loadedCount and
 * pageNumber, and posts message 0 (list ready) or 2 (error) to FootprintCourseHandler, which
 * updates the views and clears resumed. The refresh and empty-click listeners reset or advance the
 * paging state before they call loadData.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfootprints.fragment;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ArchivesListRequestProto.ArchivesListRequest;
import evtenia.net.protocol.mobile.message.response.ArchivesListResponseProto.ArchivesListResponse;
import evtenia.net.banner.proto.CourseInfoProto.CourseInfo;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.mine.myfootprints.FootPrintsActivity;
import evtenia.net.mobile.chinamobile.activity.mine.myfootprints.adapter.CourseFootprintAdapter;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.PullToRefreshLayout;
import evtenia.net.mobile.chinamobile.view.SwipeListView;

public class FootprintCourseFragment extends BaseFragment {

    private RelativeLayout rootView;
    private RelativeLayout footerLayout;
    /**
     * Footer row below the list. It stays hidden until a load returns items, and its text tells
     * whether more pages remain.
     */
    RelativeLayout footerView;
    public SwipeListView listView;
    TextView errorHintText;
    LinearLayout emptyView;
    ImageView emptyImage;
    TextView footerText;
    PullToRefreshLayout refreshLayout;
    CourseFootprintAdapter adapter;

    /**
     * Holds only the latest response's rows: onSuccess clears it before mapping, and the handler
     * passes it to the adapter's updateItems.
     */
    List<Course> items = new ArrayList<Course>();
    /**
     * Running count of rows received since the last reset to 0. It is compared with itemCount to
     * decide whether another page can be requested.
     */
    public int loadedCount;
    /**
     * Set by the handler when a successful load returns no rows and cleared on the error path.
     * showEmptyState and the empty-view click read it.
     */
    boolean isEmpty;
    /**
     * The host activity as a CourseListener, or null when the host doesn't implement it, because
     * the cast failure is caught. It is handed to the adapter.
     */
    CourseListener callback;

    private Handler handler = new FootprintCourseHandler(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callback = (CourseListener) activity;
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // rootView survives view recreation: on later calls the existing tree is detached from its
        // old parent and returned, so views are built and the first load starts only once.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            this.initFooter();

            rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_footprint_course_layout, container, false);

            // loadingView and errorView are inherited and layered over the inflated layout using
            // the inherited layout params.
            rootView.addView(loadingView, centerLayoutParams);
            rootView.addView(errorView, errorLayoutParams);

            listView = (SwipeListView) rootView.findViewById(R.id.footprint_listView);
            // The footer is added before setAdapter and then hidden, so it shows only once data
            // arrives.
            listView.addFooterView(footerView);
            footerView.setVisibility(View.GONE);
            refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.footprint_refresh_layout);
            errorHintText = (TextView) rootView.findViewById(R.id.error_hand_txt);
            emptyImage = (ImageView) rootView.findViewById(R.id.empty_imag);
            emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);

            refreshLayout.setOnRefreshListener(new FootprintCourseRefreshListener(this));
            // The swipe-revealed right area is 80dp converted to pixels, and the adapter receives
            // that same width.
            listView.setRightViewWidth(DensityUtils.dip2px(hostActivity, 80.0F));
            adapter = new CourseFootprintAdapter(hostActivity, listView.getRightViewWidth(), callback,this);
            listView.setAdapter(adapter);

            emptyView.setOnClickListener(new FootprintCourseEmptyClickListener(this));
            adapter.appending = false;
            this.loadData("");
        }
        return rootView;
    }

    private void initFooter() {
        footerView = (RelativeLayout) LayoutInflater.from(hostActivity).inflate(R.layout.favorite_foot_view_layout, null);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.RelativeLayout1);
        footerText = (TextView) footerView.findViewById(R.id.textView1);
    }

    public void loadData(String key) {
        // resumed works as a request-in-progress flag here. It is set before requesting and
        // cleared by the handler on both message paths, so a second call during a request only
        // shows a wait toast.
        if (resumed) {
            ToastHelper.show("正在读取数据请稍等...");
        } else {
            resumed = true;
            requestData(key);
        }
    }

    private void requestData(String key) {
        ArchivesListRequest.Builder builder = ArchivesListRequest.newBuilder();
        // Start is a 1-based row index: the first page starts at 1, and later pages start after
        // the rows the adapter already holds, e.g. 20 rows gives start 21.
        if(1 == pageNumber){
            builder = builder.setStart(1);
        }else{
            builder = builder.setStart(adapter.getCount()+1);
        }
        builder.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));
        builder.setType(0);  //课程足迹
        builder.setKeyword(key);

        // The serialized request is the body, and this fragment is the callback, so results come
        // back through onSuccess.
        requestTask = new HttpRequest2(AppConfig.newArchivesListUrl, null);
        requestTask.setBody(builder.build().toByteArray());
        requestTask.setCallback(this);
        requestTask.runAsync(getActivity());
    }

    @Override
    public void onSuccess(byte[] data) {
        // A null body is handled like a network error: page state 1, errorView tagged 1, and
        // message 2 to show the error view.
        if (data == null) {
            LogUtils.logError("主题读取失败！！！");
            pageCount = 1;  //页面状态：网络错误
            errorView.setTag(1);
            handler.sendEmptyMessage(2);
            return;
        }
        try {
            ArchivesListResponse response = ArchivesListResponse.parseFrom(data);

            if (response == null) {
                LogUtils.logError("主题读取失败！！！");
                return;
            }
            ResponseHeader header = response.getHeader();  //响应头
            int result = header.getStatus();   //响应状态

            // The host must be a FootPrintsActivity; any other host makes the cast throw, and the
            // catch below turns that into the error state. The header goes to the activity before
            // its status is checked.
            FootPrintsActivity activity = (FootPrintsActivity) getActivity();
            activity.onSessionError(header);

            // Clearing here means items never carries rows over from an earlier response.
            this.items.clear();

            // Status 1 is the only success value; any other status shows the error view.
            if (result == 1) {
                itemCount = response.getTotal();  //全部记录条数
                List<CourseInfo> courses = response.getCourseList();   //课程列表
                // The no-content page state is recorded only for a fresh load. Message 0 is still
                // sent, and with an empty items list the handler sets isEmpty even when appending.
                if(courses == null || courses.isEmpty()){
                    if(!adapter.appending){
                        pageCount = 2;  //页面状态，无内容
                        errorView.setTag(2);
                    }
                    handler.sendEmptyMessage(0);
                }else{
                    for (CourseInfo item : courses) {
                        Course course = new Course();
                        course.setId(Long.valueOf(item.getId()));
                        course.setImageUrl("http://" + AppConfig.serverDomain + item.getImagePath());
                        course.setCourseType(String.valueOf(item.getCourseType()));
                        course.setVisitTime(item.getVisitTime());
                        course.setTitle(item.getName());
                        course.setStatus(item.getStatus());
                        course.setDescription(item.getDescription());
                        // New rows copy the adapter's current editing mode, so rows loaded while
                        // editing already appear in edit state.
                        if(adapter.editable){
                            course.setEditing(true);
                        }else{
                            course.setEditing(false);
                        }
                        this.items.add(course);
                    }
                    // Example: pages of 20 and then 15 give loadedCount 35. With itemCount 35 the
                    // footer then reports everything shown, and onLoadMore stops requesting.
                    loadedCount += items.size();
                    pageNumber += 1;
                    handler.sendEmptyMessage(0);
                }
            } else {
                pageCount = 1; //页面状态：网络错误
                errorView.setTag(1);
                handler.sendEmptyMessage(2);
            }
        }catch(Exception e){
            // Any exception during parsing, the host cast or mapping falls back to the error
            // state.
            e.printStackTrace();
            pageCount = 1;  //页面状态：网络错误
            errorView.setTag(1);
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        refreshLayout.refreshFinish(0);
        handler.sendEmptyMessage(2);
    }

    @Override
    public void enterOfflineMode() {
        super.enterOfflineMode();
        refreshLayout.refreshFinish(0);
        handler.sendEmptyMessage(2);
    }

    /**
     * Acts only after a load found no rows. It shows the not-found text and image and hides the
     * whole refresh layout.
     */
    public void showEmptyState(){
        if(isEmpty){
            emptyView.setVisibility(View.VISIBLE);
            errorHintText.setText(R.string.not_found_search_data);
            emptyImage.setBackgroundResource(R.drawable.not_found_serach_data_img);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Passes one flag to all three pull settings of the refresh layout.
     */
    public void setPullEnabled(boolean enabled){
        refreshLayout.setIsDown(enabled);
        refreshLayout.setIsUp(enabled);
        refreshLayout.setVisiblePull(enabled);
    }

    public CourseFootprintAdapter getAdapter(){
        return adapter;
    }

    public FrameLayout getLoadingView() {
        return this.loadingView;
    }

    /**
     * Expected of the host activity; the fragment keeps it in callback and passes it to the
     * adapter.
     */
    public interface CourseListener {
        public void onCourseCountChanged(int count);
    }

}
