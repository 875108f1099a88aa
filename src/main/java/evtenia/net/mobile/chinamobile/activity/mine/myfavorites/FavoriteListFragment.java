/*
 * Shows the user's favourites in a pull-to-refresh list, fetched as protobuf page by page.
 * loadData blocks overlapping requests through the resumed flag, and loadFavorites sends the
 * request with this fragment as the callback. onSuccess or an error path fills favoriteList and
 * posts message 0, so FavoriteHandler hands the list to the adapter on the handler's thread. For
 * search, onCancel saves the paging state and switches the adapter to its alternate list,
 * onMessage loads results for a keyword, and onConfirm restores what was saved. Cancelling a
 * favourite runs through message 1, cancelFavorite and CancelFavoriteCallback.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfavorites;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ApiMessages;
import evtenia.net.proto.mobile.api.request.CourseListProto;
import evtenia.net.banner.proto.CourseListProtos;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.banner.proto.InfoProtos;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.mine.myfavorites.adapter.FavoriteInfoAdapter;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HtmlCache;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

public class FavoriteListFragment extends BaseFragment {

    XListView listView;
    FavoriteInfoAdapter adapter;
    /**
     * Holds only the latest reply's items, because onSuccess clears it before parsing; paging uses
     * the adapter's count, not this list.
     */
    ArrayList<InfoItem> favoriteList = new ArrayList<InfoItem>();

    Date refreshDate;
    /**
     * A value of 1 means the next load starts from the first page. onSuccess increments it after
     * each non-empty page, and any value above 1 makes loadFavorites start from the adapter's
     * count instead.
     */
    int pageIndex = 1;
    /**
     * The total the server reports; refreshListState shows no more data once the adapter holds at
     * least this many items.
     */
    int totalCount = 0;
    /**
     * A value of -1 marks an empty slot. onCancel fills these saved-state slots only while they
     * are -1, and onConfirm restores them and resets them to -1.
     */
    private int savedTotalCount = -1;
    public boolean visible = true;
    private HttpRequest2 netTask = null;
    /**
     * The last keyword given to onMessage; refresh, load-more and retry reuse it only while the
     * adapter shows its alternate list.
     */
    String searchKeyword;

    HtmlCache htmlCache;

    /**
     * Handler() binds to the looper of the thread that builds the fragment, so FavoriteHandler's
     * work runs there even when network callbacks post to it.
     */
    Handler handler = new FavoriteHandler(FavoriteListFragment.this);
    private RelativeLayout rootView;
    /**
     * The item whose cancel request is in flight. A second cancel before the first reply replaces
     * it.
     */
    InfoItem selectedFavorite;
    private int savedFooterState = -1;
    private int savedPageIndex = -1;
    /**
     * Mirrored into errorView's tag: 1 after a failed load or offline mode, and 2 after an empty
     * page.
     */
    private int footerState;

    public FavoriteListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated once and reused. On later calls it is first detached from its old
        // parent, because a view that still has a parent cannot be added to another.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = (RelativeLayout) inflater.inflate(
                    R.layout.activity_infor_listview, container, false);
            // loadingView, errorView and their layout params are inherited, not declared in this
            // class.
            rootView.addView(loadingView, centerLayoutParams);
            rootView.addView(errorView, errorLayoutParams);

            listView = (XListView) rootView.findViewById(R.id.inforlistView);
            listView.setClickRefreshEnable(true);
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(true);
            listView.setXListViewListener(new FavoriteRefreshListener(this));
            // errorView also serves as the list's load-more footer, and tapping it runs
            // RetryClickListener.
            listView.setLoadMoreView(errorView, new RetryClickListener(this));

            adapter = new FavoriteInfoAdapter(hostActivity, handler);
            listView.setAdapter(adapter);
            // A restored fragment is told it is visible again once its view exists, so only a new
            // one that was made visible before its view loads here.
            if (getUserVisibleHint() && savedInstanceState == null) {
                loadData("");
            }

            // The cache goes under external storage when it is mounted; otherwise HtmlCache.create
            // receives the host activity and the name "html".
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String url = Environment.getExternalStorageDirectory()
                        + "/ExampleApp/cache/";

                htmlCache = HtmlCache.create(new File(url, "html"));

            } else {
                String htmlCacheUrl = "html";
                htmlCache = HtmlCache.create(getHostActivity(), htmlCacheUrl);
            }
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // adapter is null until the view is first built, so an earlier hint does nothing. If the
        // alternate list is showing, onConfirm restores the browse state; otherwise an empty
        // adapter starts the first load.
        if (isVisibleToUser && adapter != null) {
            if (adapter.useAltList) {
                onConfirm();
            } else {
                if (adapter.getCount() <= 0) {
                    loadData("");
                }
            }
        }

    }

    private void loadFavorites(final String searchKey) {
        try {
            CourseListProto.CourseListRequest.Builder builder = CourseListProto.CourseListRequest
                    .newBuilder();

            // Later pages send the adapter count plus 1, not pageIndex. For example, with 20 items
            // shown the request carries 21.
            if (1 == pageIndex) {
                builder.setPageIndex(1);
            } else {
                builder.setPageIndex(adapter.getCount() + 1);
            }
            builder.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));
            builder.setClientTypeId(2);
            builder.setKeyword(searchKey);
            CourseListProto.CourseListRequest request = builder.build();
            netTask = new HttpRequest2(AppConfig.myFavoritesUrl, null);
            netTask.setBody(request.toByteArray());
            // Because this fragment is the callback, the reply arrives in onSuccess,
            // enterOfflineMode or onCancelled.
            netTask.setCallback(this);
            netTask.runAsync(getHostActivity());
        } catch (Exception e) {
            LogUtils.logInfo("" + e.toString());
        }

    }

    @Override
    public void onSuccess(byte[] data) {
        if (null != data) {
            try {
                // The list is cleared before parsing, so it never mixes items from two replies,
                // even when parsing fails.
                favoriteList.clear();
                CourseListProtos.CourseListResponse pbResponse = CourseListProtos.CourseListResponse
                        .parseFrom(data);
                ResultProto.ResponseHeader header = pbResponse.getHeader();
                MyFavouriteActivity hostActivity = (MyFavouriteActivity) getHostActivity();
                // The cast assumes this fragment is hosted by MyFavouriteActivity. The header goes
                // to the session check before its code is examined.
                hostActivity.onSessionError(header);
                if (1 == header.getCode()) {
                    totalCount = pbResponse.getTotal();
                    List<InfoProtos.InfoItemProto> pbInfoList = pbResponse
                            .getInfoList();
                    if (null != pbInfoList && pbInfoList.size() > 0) {
                        for (InfoProtos.InfoItemProto protoItem : pbInfoList) {
                            InfoItem infoItem = new InfoItem();
                            String url = "http://" + AppConfig.serverDomain + protoItem.getUrl();
                            String detailUrl = "http://" + AppConfig.serverDomain + protoItem.getDetailUrl();
                            infoItem.setUrl(url);
                            infoItem.setDetailUrl(detailUrl);
                            infoItem.setTitle(protoItem.getTitle());
                            infoItem.setSummary(protoItem.getSummary());
                            infoItem.setId(protoItem.getId());
                            infoItem.setDate(protoItem.getDate());
                            infoItem.setTime(protoItem.getTime());
                            infoItem.setFavorite(protoItem.getFavorite());
                            favoriteList.add(infoItem);
                        }
                        // pageIndex advances only after a non-empty page.
                        pageIndex++;
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    } else {
                        // An empty page sets footer state 2 and turns appending off. Message 0
                        // still runs, so the loading view is hidden and the busy flag is cleared.
                        footerState = 2;
                        errorView.setTag(2);
                        adapter.append = false;
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                } else {
                    // Any header code other than 1 ends in the same error path as a parse failure
                    // or a null body.
                    showLoadError();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showLoadError();
            }
        } else {
            showLoadError();
        }
    }

    @Override
    public void enterOfflineMode() {
        // Unlike showLoadError, this leaves adapter.append as it is, and it posts an empty list
        // through message 0.
        footerState = 1;
        errorView.setTag(1);
        favoriteList.clear();
        Message msg = handler.obtainMessage();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    /** A failed load: footer and error view show state 1 and the next load replaces the list. */
    private void showLoadError() {
        footerState = 1;
        errorView.setTag(1);
        adapter.append = false;
        Message msg = handler.obtainMessage();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    @Override
    public void onCancelled() {
        // Only the footer state changes here; no message is posted.
        footerState = 1;
    }

    final void refreshListState() {
        // The footer shows no more data once the adapter holds at least totalCount items, for
        // example 20 of 20. While totalCount is 0 this holds even for an empty list.
        listView.setNoMoreData(adapter.getCount() >= totalCount);
        refreshDate = new Date();
        listView.setRefreshTime(DateUtils.formatDate(refreshDate));
    }

    void loadData(String keyword) {
        // resumed works as a busy flag. It is set here and cleared by message 0, so a call made
        // while a request runs only shows a wait toast and is dropped, along with its keyword.
        if (resumed) {
            ToastHelper.showToast("正在读取数据请稍等...");
        } else {
            resumed = true;
            loadFavorites(keyword);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // Because of the -1 checks, a repeated onCancel before onConfirm keeps the first snapshot
        // and not the search state.
        if (savedPageIndex == -1) {
            savedPageIndex = pageIndex;
        }
        if (savedTotalCount == -1) {
            savedTotalCount = totalCount;
        }
        if (savedFooterState == -1) {
            savedFooterState = footerState;
        }
        // From here on, refresh, load-more and retry reuse searchKeyword. onConfirm clears this
        // flag again.
        adapter.useAltList = true;
        // If items are shown, totalCount is set to 0 and an empty list is pushed with appending
        // off, so the alternate view starts blank.
        if (this.adapter.getCount() > 0) {
            totalCount = 0;
            adapter.append = false;
            favoriteList.clear();
            adapter.addInfos(favoriteList);
        }
        refreshListState();
    }

    @Override
    public void onMessage(String message) {
        super.onMessage(message);
        // A search restarts paging at 1 with appending off and empties the shown list. It then
        // shows the loading view in place of the error view before sending the keyword.
        adapter.append = false;
        searchKeyword = message;
        if (adapter.getCount() > 0) {
            favoriteList.clear();
            adapter.addInfos(favoriteList);
        }
        pageIndex = 1;
        totalCount = 0;
        refreshListState();
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.INVISIBLE);
        loadData(message);
    }

    @Override
    public void onConfirm() {
        searchKeyword = "";
        adapter.useAltList = false;
        // onCancel must have run first, because until then each slot holds -1 and that value would
        // be restored.
        pageIndex = savedPageIndex;
        savedPageIndex = -1;
        totalCount = savedTotalCount;
        savedTotalCount = -1;
        footerState = savedFooterState;
        savedFooterState = -1;
        adapter.selectList();
        adapter.notifyDataSetChanged();
        // The restored footer state goes back into errorView's tag, and the view is hidden.
        errorView.setTag(footerState);
        errorView.setVisibility(View.GONE);
        refreshListState();
    }

    void cancelFavorite(long favoriteId) {
        try {

            // The request carries the item id, type 2 and flag 0 and goes to the add-favourites
            // endpoint with a timeout of 40000. The reply is handled by CancelFavoriteCallback.
            ApiMessages.LiveRequest.Builder builder = ApiMessages.LiveRequest.newBuilder();
            builder.setFavoriteId(favoriteId);
            builder.setType(String.valueOf(2));
            builder.setFlag(String.valueOf(0));
            ApiMessages.LiveRequest request = builder.build();

            HttpRequest2 netTask = new HttpRequest2(AppConfig.addFavoritesUrl,
                    null);
            netTask.setTimeout(40000);
            netTask.setBody(request.toByteArray());
            netTask.setCallback(new CancelFavoriteCallback(this));
            netTask.runAsync(hostActivity);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast("操作失败!", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 returns the item as the extra "currentInfor", and that item carries its
        // position in the list.
        if (requestCode == 1 && data != null) {
            InfoItem currentInfo = (InfoItem) data.getSerializableExtra("currentInfor");
            if (currentInfo != null) {
                int position = currentInfo.getPosition();
                ArrayList<InfoItem> infos = adapter.getInfos();
                if (infos != null && !infos.isEmpty()) {
                    // If the item is still a favourite, the returned copy replaces the entry at
                    // that position. Otherwise the entry is removed and the list is handed back to
                    // the adapter. Either way the position must exist in the adapter's current
                    // list.
                    if (currentInfo.isFavorite()) {
                        infos.remove(position);
                        infos.add(position, currentInfo);
                        adapter.notifyDataSetChanged();
                    } else {
                        infos.remove(infos.get(position));
                        adapter.setInfos(infos);
                    }
                }
            }
        }
    }


}
