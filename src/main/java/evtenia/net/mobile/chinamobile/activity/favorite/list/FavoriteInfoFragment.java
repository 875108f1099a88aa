/*
 * Shows the user's favorite information items in a swipeable list and loads them page by page with
 * favorite type 2. onCreateView builds the views once and sends the first request. requestCourses
 * refuses with a toast while the inherited resumed flag marks a request in flight. onSuccess
 * converts each InfoItemProto into an InfoItem, keeps the page in courses and posts code 0, 1 or 2
 * to FavoriteLoadHandler; null bytes, any exception, cancellation and offline mode all go through
 * showLoadError. Paging state lives in pageNumber, loadedCount and adapter.refreshing.
 */
package evtenia.net.mobile.chinamobile.activity.favorite.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import evtenia.net.proto.mobile.api.request.CourseListProto;
import evtenia.net.banner.proto.CourseListProtos;
import evtenia.net.banner.proto.InfoProtos;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.favorite.FavoriteActivity;
import evtenia.net.mobile.chinamobile.activity.favorite.adapter.InformationFavoriteAdapter;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.PullToRefreshLayout;
import evtenia.net.mobile.chinamobile.view.SwipeListView;

/**
 * 资讯列表Fragment
 */
public class FavoriteInfoFragment extends BaseFragment {

    /**
     * Package-private for the handler and listeners in this package; its refreshing flag decides
     * whether a page is added to allCourses or replaces it.
     */
    InformationFavoriteAdapter adapter;

    private RelativeLayout rootLayout;

    LinearLayout emptyView;

    public SwipeListView listView;

    PullToRefreshLayout refreshLayout;

    /**
     * Accumulates information pages during load-more and is replaced on a fresh load.
     */
    private List<InfoItem> allCourses = new ArrayList<InfoItem>();

    /**
     * Total items received so far across pages, compared with itemCount elsewhere and reset by
     * refresh and reload.
     */
    public int loadedCount;

    /**
     * Items parsed from the latest response only, cleared before each parse.
     */
    List<InfoItem> courses = new ArrayList<InfoItem>();

    TextView errorText;

    /**
     * Null when the activity does not implement InfoCallback, because the cast failure in onAttach
     * is caught.
     */
    InfoCallback callback;

    RelativeLayout footerView;

    private RelativeLayout footerContent;

    TextView footerText;

    ImageView emptyImage;

    /**
     * Its codes are posted as 0 for a page with items or an empty load-more, 1 for an empty fresh
     * load and 2 for any error.
     */
    private Handler handler = new FavoriteLoadHandler(this);

    /**
     * Set to mark that no results were found; showSearchEmpty does nothing unless it is true.
     */
    boolean searchEmpty;

    public interface InfoCallback {
        public void onInfoCountUpdated(int total);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callback = (InfoCallback) activity;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is reused after recreation and only detached from its old parent, so the
        // views are not rebuilt and the first request is not resent.
        if (rootLayout != null) {
            ViewGroup parent = (ViewGroup) rootLayout.getParent();
            if (parent != null) {
                parent.removeView(rootLayout);
            }
        } else {
            // The footer is created first because the list adds it right after inflation.
            createFooterView();
            rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_favorite_course_layout, container, false);
            rootLayout.addView(loadingView, centerLayoutParams);
            rootLayout.addView(errorView, errorLayoutParams);

            listView = (SwipeListView) rootLayout.findViewById(R.id.favorite_listView);
            listView.addFooterView(footerView);
            // The footer is hidden until results arrive.
            footerView.setVisibility(View.GONE);
            refreshLayout = (PullToRefreshLayout) rootLayout.findViewById(R.id.favorite_refresh_layout);
            errorText = (TextView) rootLayout.findViewById(R.id.error_hand_txt);
            emptyImage = (ImageView) rootLayout.findViewById(R.id.empty_imag);
            emptyView = (LinearLayout) rootLayout.findViewById(R.id.empty_view);
            refreshLayout.setOnRefreshListener(new FavoriteRefreshListener(this));
            // The right swipe area is 80dp in pixels, and the adapter receives the same width to
            // lay out its rows.
            listView.setRightViewWidth(DensityUtils.dip2px(hostActivity, 80.0F));
            adapter = new InformationFavoriteAdapter(hostActivity, listView.getRightViewWidth(), callback, this);
            listView.setAdapter(adapter);
            emptyView.setOnClickListener(new FavoriteReloadClickListener(this));
            // A false refreshing flag makes the first response replace the list.
            adapter.refreshing = false;
            requestCourses("");
        }
        return rootLayout;
    }

    private void createFooterView() {
        footerView = (RelativeLayout) LayoutInflater.from(hostActivity).inflate(R.layout.favorite_foot_view_layout,
                null);
        footerContent = (RelativeLayout) footerView.findViewById(R.id.RelativeLayout1);
        footerText = (TextView) footerView.findViewById(R.id.textView1);
    }

    public void requestCourses(String searchContent) {
        // While a request is pending the call only shows a toast and sends nothing; nothing is
        // queued for later.
        if (resumed) {
            ToastHelper.showToast("正在读取数据请稍等...");
        } else {
            resumed = true;
            sendRequest(searchContent);
        }
    }

    private void sendRequest(String searchStr) {
        CourseListProto.CourseListRequest.Builder newInformation = CourseListProto.CourseListRequest.newBuilder();
        CourseListProto.CourseListRequest.Builder currentPage;
        // The first page starts at index 1; after that the start is the adapter's count plus one,
        // so 15 shown items give a start of 16.
        if (1 == pageNumber) {
            currentPage = newInformation.setStartIndex(1);
        } else {
            currentPage = newInformation.setStartIndex(adapter.getCount() + 1);
        }
        // parseInt throws if appTypeId is not a decimal integer; favorite type 2 selects
        // information items.
        currentPage.setAppType(Integer.parseInt(AppConfig.appTypeId));
        currentPage.setFavoriteType(2);
        currentPage.setSearchContent(searchStr);

        requestTask = new HttpRequest2(AppConfig.newMyFavoritesUrl, null);
        // 构建请求并序列化
        requestTask.setBody(currentPage.build().toByteArray());

        // Results come back through onSuccess, onCancelled or enterOfflineMode on this fragment.
        requestTask.setCallback(this);
        requestTask.runAsync(getActivity());
    }

    @Override
    public void onSuccess(byte[] result) {
        // Null bytes go straight to showLoadError.
        if (result != null) {
            // Any exception while parsing or handling is caught, printed and reported as an
            // error through the handler.
            try {
                // Clearing first means even a failure later on leaves no previous page in courses.
                courses.clear();
                CourseListProtos.CourseListResponse courseListResponse = CourseListProtos.CourseListResponse
                        .parseFrom(result);
                ResultProto.ResponseHeader rh = courseListResponse.getHeader();

                FavoriteActivity favoriteActivity = (FavoriteActivity) getActivity();
                // The header is passed to the activity for its session check before the status is
                // examined; a host that is not a FavoriteActivity throws here and is caught below.
                favoriteActivity.onSessionError(rh);
                int statusCode = rh.getStatus();
                // Only status 1 counts as success; anything else posts the error code.
                if (statusCode == 1) {
                    itemCount = courseListResponse.getTotalCount();
                    List<InfoProtos.InfoItemProto> courseInfos = courseListResponse.getInfoList();
                    if (courseInfos != null && courseInfos.size() > 0) {
                        for (InfoProtos.InfoItemProto courseInfo : courseInfos) {
                            InfoItem infoItem = new InfoItem();
                            // Both the image URL and the content URL are built from http, the
                            // configured domain and the server path.
                            infoItem.setImageUrl("http://" + AppConfig.serverDomain + courseInfo.getImagePath());
                            infoItem.setContentUrl("http://" + AppConfig.serverDomain + courseInfo.getContentPath());
                            infoItem.setTitle(courseInfo.getTitle());
                            infoItem.setType(courseInfo.getType());
                            // infoId and publishTime are boxed to Long, and the proto's type value
                            // is stored both as type and as typeCode.
                            infoItem.setInfoId(Long.valueOf(courseInfo.getInfoId()));
                            infoItem.setSummary(courseInfo.getSummary());
                            infoItem.setPublishTime(Long.valueOf(courseInfo.getPublishTime()));
                            infoItem.setSource(courseInfo.getSource());
                            infoItem.setTypeCode(courseInfo.getType());
                            // The new items take the adapter's anyChecked state, so items loaded
                            // during selection come in already checked.
                            if (adapter.anyChecked) {
                                infoItem.setChecked(true);
                            } else {
                                infoItem.setChecked(false);
                            }
                            courses.add(infoItem);
                        }
                        // Example: with itemCount 25, a first page of 15 items raises loadedCount
                        // to 15, leaving 10 still to fetch.
                        loadedCount += courses.size();
                        // During load-more the page is added to allCourses; otherwise allCourses
                        // is rebuilt from this page alone.
                        if (adapter.refreshing) {
                            allCourses.addAll(courses);
                        } else {
                            allCourses.clear();
                            allCourses.addAll(courses);
                        }
                        // 页数增加
                        pageNumber++;
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    } else {
                        // No items on a fresh load posts 1; during load-more it posts 0 instead.
                        if (!adapter.refreshing) {
                            pageCount = 2;
                            errorView.setTag(2);
                            Message msg = handler.obtainMessage();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } else {
                            pageCount = 2;
                            errorView.setTag(2);
                            Message msg = handler.obtainMessage();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    }
                } else {
                    // 请求数据错误
                    pageCount = 1;
                    // A non-success status sets the error tag to 1 but, unlike showLoadError,
                    // leaves adapter.refreshing as it is.
                    errorView.setTag(1);
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                showLoadError();
            }
        } else {
            showLoadError();
        }
    }

    /**
     * An error: state 1 on the error view, and refreshing is reset so the next load replaces the
     * list.
     */
    private void showLoadError() {
        pageCount = 1;
        errorView.setTag(1);
        adapter.refreshing = false;
        Message msg = handler.obtainMessage();
        msg.what = 2;
        handler.sendMessage(msg);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // Stops the pull indicator, then reports through the shared error path.
        refreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
        showLoadError();
    }

    @Override
    public void enterOfflineMode() {
        super.enterOfflineMode();
        refreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
        showLoadError();
    }

    public InformationFavoriteAdapter getAdapter() {
        return adapter;
    }

    /**
     * Acts only when searchEmpty is set: it hides the error view and refresh layout and shows the
     * not-found image and text in the empty view.
     */
    public void showSearchEmpty() {
        if (searchEmpty) {
            emptyImage.setBackgroundResource(R.drawable.not_found_serach_data_img);
            errorView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            errorText.setText(R.string.not_found_search_data);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Enables or disables pull-down, pull-up and the pull indicator together.
     */
    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setIsDown(enabled);
        refreshLayout.setIsUp(enabled);
        refreshLayout.setVisiblePull(enabled);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result code 1 carries the item back under the currentInfor extra.
        if (requestCode == 1) {
            if (resultCode == 1) {
                if (data != null) {
                    InfoItem currentInfo = (InfoItem) data.getSerializableExtra("currentInfor");
                    if (currentInfo != null) {
                        // Edits a copy of the adapter's items, which is then passed back through
                        // setItems.
                        List<InfoItem> collections = new ArrayList<InfoItem>();
                        collections.addAll(adapter.getItems());
                        int position = -1;
                        // Info ids are compared in string form, and only when the returned item is
                        // no longer a favorite; the last matching index wins.
                        for (int i = 0; i < collections.size(); i++) {
                            if (String.valueOf(currentInfo.getInfoId()).equals(String.valueOf(collections.get(i).getInfoId()))
                                    && !currentInfo.isFavorite()) {
                                position = i;
                            }
                        }
                        if (position != -1) {
                            collections.remove(position);
                            adapter.setItems(collections);
                            // When the list becomes empty, the search-empty view is shown.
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
     * Exposes the inherited loading view to callers outside the fragment.
     */
    public FrameLayout getLoadingView() {
        return loadingView;
    }

}
