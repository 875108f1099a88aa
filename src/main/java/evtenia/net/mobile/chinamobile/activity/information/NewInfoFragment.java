/*
 * Shows a paged information list whose first response may start with a block of newest items.
 * sendRequest posts a protobuf ReplyRequest through HttpRequest2, and onSuccess parses the
 * InfoListResponse into InfoItem objects in items. Each outcome then posts message 0 to
 * NewInfoHandler, which passes items to the PagedInformationAdapter, updates the footer and caches
 * the first page. When getNetworkType() returns -1, the list is read from CacheStore instead, and
 * the newest-block size comes from SharedPreferences. Search takes three calls: onCancel snapshots
 * paging state and sets showInterestOnly, onMessage loads results for a keyword, and onConfirm
 * restores the snapshot.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.protocol.mobile.message.response.InfoListProtos.InfoListResponse;
import evtenia.net.banner.proto.InfoProtos.InfoItemProto;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;
import evtenia.net.mobile.chinamobile.database.CacheDao;
import evtenia.net.mobile.chinamobile.database.CacheStore;
import evtenia.net.mobile.chinamobile.activity.information.adapter.PagedInformationAdapter;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

/**
 * 最新资讯Fragment
 */
public class NewInfoFragment extends BaseFragment {

    PagedInformationAdapter adapter = null;
    /**
     * Every result path ends by posting message 0 to this handler rather than updating the adapter
     * itself.
     */
    private Handler handler = new NewInfoHandler(NewInfoFragment.this);
    public boolean hasRecommend;
    private RelativeLayout rootLayout;
    /**
     * Set once an online keyword search runs; onConfirm checks it together with offlineLoaded to
     * decide whether the footer is only reset.
     */
    private boolean searchOnline;
    private HttpRequest2 requestTask = null;
    private SharedPreferences prefs = null;
    private String lastInfoId = "";
    /**
     * Size of the newest block from the last reset load. It becomes adapter.firstPageOffset and is
     * added to the server total: 5 newest items and a server total of 40 give totalCount 45.
     */
    private int newCount;
    private CacheDao cacheStore;
    private String cacheKey = "";
    public boolean autoLoad = true;

    XListView listView;
    Date lastRefreshTime;
    /**
     * A value of 1 means the next request asks for the first page. Each non-empty response adds
     * one, so 2 marks that one page has loaded, and NewInfoHandler tests for 2 before rewriting
     * the cache.
     */
    int pageIndex = 1;
    int totalCount = 0;
    /**
     * -1 means nothing is saved. onCancel fills these once, and onConfirm restores them and
     * sets them back to -1.
     */
    private int savedLoadState = -1;
    private int savedPageIndex = -1;
    private int savedTotalCount = -1;
    String keyword = "";
    boolean refreshing;
    private int loadState;
    boolean offlineLoaded;
    /**
     * Set by the load-more listener and cleared in sendRequest, so only that one request can carry
     * lastInfoId.
     */
    boolean loadingMore;
    CacheStore infoDao;
    private int pendingIndex = -1;
    List<InfoItem> items = null;
    /**
     * Running index given to each built item. It is reset to 0 only when the newest block is
     * rebuilt, so later pages keep counting from the previous response.
     */
    private int itemIndex;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The DAOs and preferences are created only when absent, so an instance that already holds
        // them reuses them.
        super.onCreate(savedInstanceState);
        items = new ArrayList<InfoItem>();
        if (infoDao == null) {
            infoDao = new CacheStore(context);
        }
        if (cacheStore == null) {
            cacheStore = new CacheDao(context);
        }
        if (prefs == null) {
            prefs = context.getSharedPreferences("data", context.MODE_PRIVATE);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {

        // The inflated layout is kept when the view is recreated. It is detached from its old
        // parent first, because Android will not add a view that still has a parent.
        if (rootLayout != null) {
            ViewGroup parent = (ViewGroup) rootLayout.getParent();
            if (parent != null) {
                parent.removeView(rootLayout);
            }
        } else {
            // On first creation, the base class's loading and error views are laid over the list.
            // The error view also serves as the load-more footer, and clicking it retries.
            rootLayout = (RelativeLayout) inflater.inflate(
                    R.layout.activity_infor_listview, container, false);
            rootLayout.addView(loadingView, centerLayoutParams);
            rootLayout.addView(errorView, errorLayoutParams);
            listView = (XListView) rootLayout.findViewById(R.id.inforlistView);
            listView.setClickRefreshEnable(true);
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(true);
            listView.setXListViewListener(new NewInfoListRefreshListener(this));
            listView.setLoadMoreView(errorView, new NewInfoRetryClickListener(this));
            adapter = new PagedInformationAdapter(getHostActivity());
            listView.setAdapter(adapter);
        }
        return rootLayout;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When getNetworkType() returns -1, the list comes from the locally cached "new" rows.
        // Otherwise a network load starts only if the adapter is empty, so a recreated view keeps
        // its rows.
        if (MlsApplication.instance.getNetworkType() == -1) {
            offlineLoaded = true;
            adapter.needsReset = true;
            items.clear();
            listView.setOfflineSearch(false);
            items = infoDao.getInfors("I", "new", null);
            if (items != null && items.size() > 0) {
                totalCount = 1000;
                // restoreCache sets pageIndex to 2, so a later load-more continues past the cached
                // first page.
                restoreCache();
            } else {
                // With nothing cached, loadState 1 and an empty list go to the handler so the
                // error footer shows.
                loadState = 1;
                errorView.setTag(1);
                adapter.needsReset = true;
                handler.sendEmptyMessage(0);
            }
            // If the adapter is still in search mode, onConfirm is called to leave it.
            if (adapter.showInterestOnly) {
                onConfirm();
            }
        } else {
            if (adapter.showInterestOnly) {
                onConfirm();
            } else if (adapter.getCount() <= 0) {
                adapter.needsReset = true;
                loadingView.setVisibility(View.VISIBLE);
                loadData("");
            }
        }
    }

    void loadData(final String keyword) {
        // The resumed flag refuses overlapping requests with a toast; NewInfoHandler clears it
        // after each delivered result.
        if (resumed) {
            ToastHelper.showToast("正在读取数据请稍等...");
            return;
        }
        sendRequest(keyword);
    }


    /**
     * Rebuilds offline paging from what saveNewInfoState stored. The stored size becomes
     * firstPageOffset and the flag becomes hasPager, with defaults 0 and false when nothing was
     * saved.
     */
    private void restoreCache() {
        pageIndex = 2;
        newCount = prefs.getInt("infornewsum", 0);
        hasRecommend = prefs.getBoolean("infornewhasRecommend", false);
        adapter.firstPageOffset = newCount;
        adapter.hasPager = hasRecommend;
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onSuccess(final byte[] content) {
        if (content != null) {
            try {
                // items holds only this response's rows. It is cleared before parsing, and every
                // outcome, success or failure, posts message 0.
                items.clear();
                InfoListResponse infoListRespons = InfoListResponse
                        .parseFrom(content);
                ResponseHeader header = infoListRespons.getHeader();
                String phoneTime = header.getTimestamp();
                ((BaseFragmentActivity) getHostActivity()).onSessionError(header);

                // Any code other than 1 takes the failure branch, which sets loadState 1 and
                // raises needsReset.
                if (header.getCode() == 1) {
                    List<InfoItemProto> newList = infoListRespons.getNewList();
                    // The newest block is rebuilt only on a reset load outside search mode. Its
                    // size and flag are persisted so the offline path can restore firstPageOffset.
                    if (adapter.needsReset && !adapter.showInterestOnly) {
                        if (newList != null && newList.size() > 0) {
                            adapter.hasPager = true;
                            newCount = newList.size();
                            adapter.firstPageOffset = newCount;
                            itemIndex = 0;// 最新列表list的索引
                            for (InfoItemProto item : newList) {
                                itemIndex++;
                                String hot = "new";
                                int flag = 1;
                                InfoItem newNews = new InfoItem();
                                newNews.setId(item.getId());
                                newNews.setImageUrl("http://"
                                        + AppConfig.serverDomain
                                        + item.getImageUrl());
                                newNews.setDetailUrl("http://"
                                        + AppConfig.serverDomain
                                        + item.getDetailUrl());
                                newNews.setTitle(item.getTitle());
                                newNews.setCategory(item.getCategory());
                                newNews.setContent(item.getContent());
                                newNews.setTime(item.getTime());
                                newNews.setContent(item.getDescription());
                                newNews.setIndex(itemIndex);
                                // Category is overwritten with "new", the key under which
                                // NewInfoHandler deletes and saves these rows. Newest items get
                                // newFlag 1; regular items get 0.
                                newNews.setCategory(hot);
                                newNews.setNewFlag(flag);
                                // Hits are read from the local cache by id, so a value stored
                                // earlier carries over to the fresh item.
                                newNews.setHits(infoDao.getHits(
                                        item.getId(), "I"));
                                items.add(newNews);
                            }
                        } else {
                            adapter.hasPager = false;
                            newCount = 0;
                            adapter.firstPageOffset = 0;
                        }
                        hasRecommend = adapter.hasPager;
                        saveNewInfoState(hasRecommend, newCount);
                    }
                    // In search mode the server total is used alone. Otherwise the newest block is
                    // added to it (40 + 5 = 45), matching the rows the adapter holds.
                    if (adapter.showInterestOnly) {
                        totalCount = infoListRespons.getTotalCount();
                    } else {
                        totalCount = infoListRespons.getTotalCount() + newCount;
                    }

                    // 只在访问第一页时缓存总数和时间戳
                    if (pageIndex == 1 && !adapter.showInterestOnly) {
                        // The header timestamp and total are stored under "NN" and read straight
                        // back into cacheKey.
                        cacheStore.saveCache("NN", phoneTime, totalCount);
                        cacheKey = cacheStore.getPhoneTime("NN");
                    }
                    // 最新列表以外的内容list
                    List<InfoItemProto> moreItems = infoListRespons
                            .getItemList();
                    moreItems.size();
                    if (moreItems != null && moreItems.size() > 0) {
                        for (InfoItemProto item : moreItems) {
                            // itemIndex continues from the newest block, so with 3 newest items
                            // the first regular item gets index 4.
                            itemIndex++;
                            String hot = "new";
                            int flag = 0;
                            InfoItem newsInfor = new InfoItem();
                            newsInfor.setId(item.getId());
                            newsInfor.setImageUrl("http://"
                                    + AppConfig.serverDomain
                                    + item.getImageUrl());
                            newsInfor.setDetailUrl("http://"
                                    + AppConfig.serverDomain
                                    + item.getDetailUrl());
                            newsInfor.setTitle(item.getTitle());
                            newsInfor.setCategory(item.getCategory());
                            newsInfor.setContent(item.getContent());
                            newsInfor.setTime(item.getTime());
                            newsInfor.setContent(item.getDescription());
                            newsInfor.setIndex(itemIndex);
                            newsInfor.setCategory(hot);
                            newsInfor.setNewFlag(flag);
                            newsInfor.setHits(infoDao.getHits(
                                    item.getId(), "I"));
                            items.add(newsInfor);
                        }
                        // Advancing pageIndex here makes NewInfoHandler see 2 after the first
                        // successful page and rewrite the "new" cache.
                        pageIndex += 1;
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    } else {
                        // An empty regular list ends paging: loadState 2 goes on the error view,
                        // and needsReset is raised so the next load starts over.
                        loadState = 2;
                        errorView.setTag(2);
                        adapter.needsReset = true;
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }

                } else {
                    loadState = 1;
                    errorView.setTag(1);
                    adapter.needsReset = true;
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }

            } catch (Exception e) {
                loadState = 1;
                errorView.setTag(1);
                adapter.needsReset = true;
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        } else {
            loadState = 1;
            errorView.setTag(1);
            adapter.needsReset = true;
            Message msg = handler.obtainMessage();
            msg.what = 0;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void enterOfflineMode() {
        ToastHelper.showToast(R.string.network_error);
        loadState = 1;
        errorView.setTag(1);
        items.clear();
        Message msg = handler.obtainMessage();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    @Override
    public void onCancelled() {
        loadState = 1;
    }

    /**
     * Runs the request asynchronously with this fragment as callback, so the raw response body
     * arrives in onSuccess.
     */
    private void sendRequest(final String keyword) {
        ReplyRequest.Builder requestBuilder = ReplyRequest
                .newBuilder();

        if (1 == pageIndex) {
            requestBuilder.setPageIndex(1);
        } else {
            // Past the first page, the index sent is the count of shown items after the newest
            // block, plus one: 15 active items with firstPageOffset 5 give 11.
            requestBuilder.setPageIndex(adapter.getActiveCount()
                    - adapter.firstPageOffset + 1);
        }
        // AppConfig.appTypeId is a string and must parse as an int, or parseInt throws.
        requestBuilder.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));

        requestBuilder.setType(1);
        requestBuilder.setKeyword(keyword);

        // loadingMore is consumed here, so only this request carries lastInfoId; a value of "0" is
        // never attached.
        if (loadingMore && !lastInfoId.equals("0")) {
            loadingMore = false;
            requestBuilder.setLastInfoId(lastInfoId);
        }
        ReplyRequest request = requestBuilder.build();
        requestTask = new HttpRequest2(AppConfig.infoListUrl, null);
        requestTask.setBody(request.toByteArray());
        requestTask.setCallback(this);
        requestTask.runAsync(getHostActivity());
    }

    /**
     * Online, the footer shows no more data once the active item count reaches totalCount. When
     * getNetworkType() returns -1, the footer is reset instead. Either way the refresh time is
     * stamped.
     */
    final void updateRefreshState() {
        if (MlsApplication.instance.getNetworkType() == -1) {
            listView.resetFooterState();
        } else {
            listView.setNoMoreData(adapter.getActiveCount() >= totalCount);
        }
        lastRefreshTime = new Date();
        listView.setRefreshTime(DateUtils.formatTime(lastRefreshTime));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCancel() {
        super.onCancel();
        if (savedPageIndex == -1)
            savedPageIndex = pageIndex;
        if (savedTotalCount == -1)
            savedTotalCount = totalCount;
        if (savedLoadState == -1)
            savedLoadState = loadState;
        adapter.showInterestOnly = true;
        if (adapter.getCount() > 0) {
            totalCount = 0;
            adapter.needsReset = true;
            items.clear();
            adapter.setItems(items);
        }
        updateRefreshState();
    }

    @Override
    public void onMessage(final String keyword) {
        super.onMessage(keyword);

        // Starts a keyword search from page 1 with an empty list, then updates the footer for that
        // empty state.
        adapter.needsReset = true;
        this.keyword = keyword;
        if (adapter.getCount() > 0) {
            items.clear();
            adapter.setItems(items);
        }
        pageIndex = 1;
        totalCount = 0;
        updateRefreshState();

        // With network type -1, the search runs over cached "new" rows. Online, firstPageOffset is
        // zeroed, because onSuccess skips the newest block while showInterestOnly is set.
        if (MlsApplication.instance.getNetworkType() == -1) {
            listView.setOfflineSearch(true);
            items = infoDao.getInfors("I", "new", this.keyword);
            // 去除id重复的资讯
            for (int i = 0; i < items.size(); i++) {
                for (int j = i + 1; j < items.size(); j++) {
                    if (items.get(i).getId().longValue() == items.get(j).getId().longValue()) {
                        items.remove(items.get(j));
                        // j steps back after a removal because the next element shifts into slot
                        // j; ids 7, 7, 7 end as a single 7.
                        j--;
                    }
                }
            }
            handler.sendEmptyMessage(0);
        } else {
            searchOnline = true;
            adapter.firstPageOffset = 0;
            loadingView.setVisibility(View.VISIBLE);
            loadData(keyword);
        }
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        keyword = "";
        adapter.showInterestOnly = false;
        pageIndex = savedPageIndex;
        totalCount = savedTotalCount;
        savedTotalCount = -1;
        loadState = savedLoadState;
        listView.setOfflineSearch(false);
        savedLoadState = -1;
        savedPageIndex = -1;
        adapter.firstPageOffset = newCount;
        adapter.hasPager = hasRecommend;

        adapter.selectActiveList();
        adapter.notifyDataSetChanged();
        errorView.setTag(loadState);
        // After an offline start followed by an online search, the footer is only reset rather
        // than checked against the restored total.
        if (offlineLoaded && searchOnline) {
            listView.resetFooterState();
        } else {
            updateRefreshState();
        }
    }

    /**
     * Writes the newest-block size and flag under the keys restoreCache reads; commit writes
     * synchronously.
     */
    private void saveNewInfoState(final boolean hasRecommend, final int newCount) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("data", context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();// 获取编辑器
        editor.putInt("infornewsum", newCount);
        editor.putBoolean("infornewhasRecommend", hasRecommend);
        editor.commit();// 提交修改
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for request code 1 that carries a currentInfor extra sets hits to 1 on the
        // shown item with the same id, then redraws. Any other result leaves the list alone.
        if (requestCode == 1 && data != null) {
            InfoItem currentInfor = (InfoItem) data.getSerializableExtra("currentInfor");
            if (currentInfor != null) {
                ArrayList<InfoItem> items = adapter.getActiveItems();
                if (items == null || items.isEmpty()) {
                    // 如果items是null,或者为空直接返回
                    return;
                }
                for (InfoItem infor : items) {
                    if (currentInfor.getId().longValue() == infor.getId().longValue()) {
                        infor.setHits(1);
                        break;
                    }
                }
            } else {
                return;

            }
            adapter.notifyDataSetChanged();
        }
    }

}
