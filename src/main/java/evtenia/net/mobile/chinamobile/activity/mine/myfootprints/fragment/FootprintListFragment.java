/*
 * Shows the user's theme footprints in a swipeable, pull-to-refresh list that is fetched page by
 * page from the archives-list endpoint with type 1. loadData allows one request at a time through
 * the inherited resumed flag, and requestData sends the protobuf request asynchronously with this
 * fragment as callback. onSuccess maps each SubjectEntry to a PlayerState in the shared items
 * list, updates itemCount, loadedCount and pageNumber, and posts message 0 or 2 to
 * FootprintListHandler, which applies the result to the views and clears resumed.
 * FootprintListRefreshListener and FootprintListEmptyClickListener adjust paging state before
 * calling loadData.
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
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.banner.proto.SubjectEntryMessage.SubjectEntry;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.mine.myfootprints.FootPrintsActivity;
import evtenia.net.mobile.chinamobile.activity.mine.myfootprints.adapter.ThemeFootprintAdapter;
import evtenia.net.mobile.chinamobile.model.player.PlayerState;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.PullToRefreshLayout;
import evtenia.net.mobile.chinamobile.view.SwipeListView;

public class FootprintListFragment extends BaseFragment{

    TextView errorHintText;
    ImageView emptyImage;
    LinearLayout emptyView;
    TextView footerText;
    PullToRefreshLayout refreshLayout;
    ThemeFootprintAdapter adapter;
    public SwipeListView listView;
    private RelativeLayout rootView;
    private RelativeLayout footerLayout;
    /**
     * The footer row under the list, shown once a load returns rows. Its text says whether more
     * pages exist.
     */
    RelativeLayout footerView;

    /**
     * Holds only the most recent response's rows, cleared in onSuccess before mapping and handed
     * to the adapter by the handler.
     */
    List<PlayerState> items = new ArrayList<PlayerState>();
    /**
     * Rows received since the last reset to 0, checked against itemCount before loading another
     * page.
     */
    public int loadedCount;
    /**
     * True after a successful load that returned no rows, false after an error. It gates
     * showEmptyState and the empty-view retry.
     */
    boolean isEmpty;

    ListListener callback;
    private Handler handler = new FootprintListHandler(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host doesn't implement ListListener, the cast failure is caught and callback
            // stays null before it is passed to the adapter.
            callback = (ListListener) activity;
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The view tree is built once and reused: later calls detach it from its previous parent,
        // so the first load also runs only once.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            this.initFooter();

            rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_footprint_course_layout, container, false);


            // loadingView and errorView are inherited fields, added on top of the inflated
            // course-footprint layout.
            rootView.addView(loadingView, centerLayoutParams);

            rootView.addView(errorView, errorLayoutParams);

            listView = (SwipeListView) rootView.findViewById(R.id.footprint_listView);
            // The footer is added before setAdapter and kept hidden until data arrives.
            listView.addFooterView(footerView);
            footerView.setVisibility(View.GONE);
            refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.footprint_refresh_layout);
            errorHintText = (TextView) rootView.findViewById(R.id.error_hand_txt);
            emptyImage = (ImageView) rootView.findViewById(R.id.empty_imag);
            emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);

            refreshLayout.setOnRefreshListener(new FootprintListRefreshListener(this));
            // The right-hand swipe area is 80dp in pixels, and the same width is given to the
            // adapter.
            listView.setRightViewWidth(DensityUtils.dip2px(hostActivity, 80.0F));

            adapter = new ThemeFootprintAdapter(hostActivity, listView.getRightViewWidth(), callback,this);
            listView.setAdapter(adapter);

            emptyView.setOnClickListener(new FootprintListEmptyClickListener(this));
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
        // While a request runs, resumed stays true until the handler clears it on either message,
        // so repeated calls only toast.
        if (resumed) {
            ToastHelper.show("正在读取数据请稍等...");
        } else {
            resumed = true;
            requestData(key);
        }
    }

    private void requestData(String key) {
        ArchivesListRequest.Builder builder = ArchivesListRequest.newBuilder();
        // Start is a 1-based row index: 1 on the first page, otherwise one past the adapter's row
        // count, e.g. 40 rows gives start 41.
        if(1 == pageNumber){
            builder = builder.setStart(1);
        }else{
            builder = builder.setStart(adapter.getCount()+1);
        }
        builder.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));
        builder.setType(1);  //主题足迹
        builder.setKeyword(key);

        // The request body is the serialized builder, and replies come back to this fragment's
        // onSuccess.
        requestTask = new HttpRequest2(AppConfig.newArchivesListUrl, null);
        requestTask.setBody(builder.build().toByteArray());
        requestTask.setCallback(this);
        requestTask.runAsync(getActivity());
    }

    @Override
    public void onSuccess(byte[] data) {
        // A missing body counts as a network error: page state 1, errorView tagged 1, and the
        // error view shown via message 2.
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

            // Any host other than FootPrintsActivity fails the cast, and the catch turns that into
            // the error state. The header is passed on before its status is checked.
            FootPrintsActivity activity = (FootPrintsActivity) getActivity();
            activity.onSessionError(header);

            // Clearing first keeps rows from an earlier response out of this update.
            this.items.clear();

            // Only status 1 counts as success; anything else shows the error view.
            if (result == 1) {
                itemCount = response.getTotal();  //全部记录条数
                List<SubjectEntry> subjects = response.getSubjectList();   //主题列表

                // A fresh load with no subjects records the no-content state. Message 0 still goes
                // out, and the handler sets isEmpty from the empty items list even when appending.
                if(subjects == null || subjects.isEmpty()){
                    if(!adapter.appending){
                        pageCount = 2;  //页面状态，无内容
                        errorView.setTag(2);
                    }
                    handler.sendEmptyMessage(0);
                }else{
                    for (SubjectEntry item : subjects) {
                        PlayerState state = new PlayerState();
                        state.setId(item.getId());
                        state.setTitle(item.getName());
                        state.setDescription(item.getDescription());
                        state.setVisitTime(item.getVisitTime());
                        state.setImageUrl("http://" + AppConfig.serverDomain + item.getImagePath());
                        // New rows follow the adapter's current edit mode so they match rows
                        // already on screen.
                        if(adapter.editable){
                            state.setEditing(true);
                        }else{
                            state.setEditing(false);
                        }
                        this.items.add(state);
                    }
                    // Example: pages of 10 and 10 with a total of 25 leave loadedCount 20, so the
                    // footer offers more and onLoadMore can fetch the rest.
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
            // A parse, cast or mapping exception falls back to the error state.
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
     * Has an effect only after an empty successful load: it swaps in the not-found text and image
     * and hides the refresh layout.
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
     * Applies one flag to all three pull settings of the refresh layout.
     */
    public void setPullEnabled(boolean enabled){
        refreshLayout.setIsDown(enabled);
        refreshLayout.setIsUp(enabled);
        refreshLayout.setVisiblePull(enabled);
    }

    public ThemeFootprintAdapter getAdapter(){
        return adapter;
    }

    public FrameLayout getLoadingView() {
        return this.loadingView;
    }

    /**
     * Expected of the host activity; the fragment stores it in callback and passes it to the
     * adapter.
     */
    public interface ListListener {
        public void onCountChanged(int count);
    }

}
