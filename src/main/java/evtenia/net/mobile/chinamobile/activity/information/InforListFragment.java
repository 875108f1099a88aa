/*
 * Paged list of "hot" information items, filled from a protobuf list request or from the local
 * CacheStore. onActivityCreated either shows cached rows offline or calls loadPage. loadPage
 * chooses between same-day cached rows and requestPage, whose HTTP reply comes back to onSuccess,
 * enterOfflineMode or onCancelled. Most paths end by filling items, putting listState on
 * errorView's tag and posting message 0 to the CachedInfoHandler. onCancel, onMessage and
 * onConfirm form the search cycle: snapshot the paging state, run a keyword search online or in
 * the cache, then restore the snapshot.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.information.adapter.CommonInformationAdapter;
import evtenia.net.mobile.chinamobile.database.CacheDao;
import evtenia.net.mobile.chinamobile.database.CacheStore;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;
import evtenia.net.protocol.mobile.message.response.InfoListProtos;
import evtenia.net.banner.proto.InfoProtos;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos;

public class InforListFragment extends BaseFragment{
		/**
		 * When true and cacheCursor is not "0", the next requestPage sends the cursor once and
		 * clears this flag; while true, loadPage also skips cached rows.
		 */
		boolean loading;
	    boolean reloadPending;
	    boolean offlineMode;
	    /**
	     * 1 means the first page; after a page is shown it points past it, and requestPage turns
	     * any value other than 1 into a start position.
	     */
	    int pageNo = 1;
	    /**
	     * 1 marks a load error and 2 an empty reply; the value is copied onto errorView's tag.
	     */
	    private int listState;
	    int totalCount = 0;
	    /**
	     * This and the other saved fields are snapshots taken by onCancel and restored by
	     * onConfirm; -1 means no snapshot is held.
	     */
	    private int savedTotalCount = -1;
	    public boolean autoLoad = true;
	    private HttpRequest2 requester=null;
	    ArrayList<InfoItem> items =new ArrayList<InfoItem>();
	    CommonInformationAdapter adapter;
	    private int savedPageNo = -1;
	    private int savedListState = -1;
	    Date lastRefreshDate;
	    private RelativeLayout emptyLayout;
	    private String lastCacheTime = "";
	    private String cacheCursor = "";
	    /**
	     * Whole days since the cached list was saved; it stays -1 when no cache time exists.
	     */
	    private int cacheAgeDays = -1;
	    /**
	     * Running position given to each item; it restarts at 0 only for page 1, so a second page
	     * of 10 after a first of 10 gets 11 to 20.
	     */
	    private int itemIndex;
	    private boolean searching;
	    CacheStore inforDao;
	    XListView listView;
	    private CacheDao cacheDao;
	    String keyword = "";
	    
	    private Handler handler = new CachedInfoHandler(this);
	    
		@Override
		public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        ViewGroup parent;
	        // The root view is kept across view recreation; detaching it from its old parent lets
	        // it be returned again without rebuilding the list and adapter.
	        if (emptyLayout != null) {
	            parent = (ViewGroup) emptyLayout.getParent();
	            if (parent != null)
	                parent.removeView(emptyLayout);
	        } else {
	        	emptyLayout = (RelativeLayout) inflater
	                    .inflate(R.layout.activity_infor_listview, container, false);
	            emptyLayout.addView(loadingView, centerLayoutParams);
	            emptyLayout.addView(errorView, errorLayoutParams);
	            listView = (XListView) emptyLayout.findViewById(R.id.inforlistView);
	            listView.setClickRefreshEnable(true);
	            listView.setPullRefreshEnable(true);
	            listView.setPullLoadEnable(true);
	            
	            listView.setXListViewListener(new NewsListRefreshListener(this));
	            // errorView also serves as the load-more footer, with RetryClickListener handling
	            // taps on it.
	            listView.setLoadMoreView(errorView, new RetryClickListener(this));
	            adapter = new CommonInformationAdapter(hostActivity);
	            listView.setAdapter(adapter);
	
	        }
	        return emptyLayout;
	    }

	    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        if (inforDao == null)
	            inforDao = new CacheStore(context);
	        if (cacheDao == null)
	            cacheDao = new CacheDao(context);
	        // Fills cacheAgeDays, totalCount and cacheCursor, which hasCachedData and requestPage
	        // read afterwards.
	        loadCacheInfo();
	        // Network type -1 is handled as no connection, so the list comes only from cached
	        // "hot" rows.
	        if (MlsApplication.instance.getNetworkType() == -1) {
	        	offlineMode = true;
	        	adapter.needsReset = false;
	        	items.clear();
	        	listView.setOfflineSearch(false);
	        	items = inforDao.getInfors("I", "hot",null);
	        	if(items !=null && items.size()>0){
	        		// pageNo 2 marks the cached rows as a page already loaded; totalCount is fixed
	        		// at 1000 because no server total is available offline.
	        		totalCount = 1000;
	        		pageNo = 2;
	        		Message message = handler.obtainMessage();
	        		message.what = 0;
	        		handler.sendMessage(message);
	        	}else{
	        		showLoadError();
	        	}
	        	// Search mode left from before is closed through onConfirm in both branches.
	        	if(adapter.showInterestOnly){
	        		onConfirm();
	        	}
	        }else{
	        	// Online, search mode is closed first; otherwise a fetch starts only when the
	        	// adapter has no rows.
	        	if (adapter.showInterestOnly) {
	                onConfirm();
	        	} else if (adapter.getCount() <= 0)
	                loadPage("");
	        }
	    }

	    void requestPage(String query) {
	        ReplyRequestProtos.ReplyRequest.Builder builder;
	        int clientTypeId;
	        try {
	            builder = ReplyRequestProtos.ReplyRequest.newBuilder();
	            // After page 1 the pageNo field carries a start position: with 20 rows in the
	            // adapter the request asks for 21.
	            if (1 == pageNo)
	            	builder.setPageNo(1);
	            else
	                builder.setPageNo(adapter.getCount()+1);
	            clientTypeId = Integer.parseInt(AppConfig.clientTypeId);
	            builder.setClientTypeId(clientTypeId);
	            builder.setType(2);
	            builder.setKeyword(query);
	            if (loading && !cacheCursor.equals("0")) {
	                loading = false;
	                builder.setCursor(cacheCursor);
	            }
	            ReplyRequestProtos.ReplyRequest request = builder.build();
	            requester = new HttpRequest2(AppConfig.infoListUrl, null);
	            requester.setBody(request.toByteArray());
	            requester.setCallback(this);
	            requester.runAsync(getHostActivity());
	        } catch (Exception exception) {
	        	
	        }
	    }

	    @Override
	    public void onSuccess(byte result[]) {
	        if (result != null){
	            InfoListProtos.InfoListResponse response;
	        	try {
	                // items is emptied so it holds only this reply's rows when message 0 is
	                // posted.
	                items.clear();
	                response = InfoListProtos.InfoListResponse.parseFrom(result);
	                ResultProto.ResponseHeader header = response.getHeader();
	                String serverTime = header.getServerTime();
	                ((InforFragmentActivity) getHostActivity()).onSessionError(header);
	                if (header.getCode() == 1) {
		                    // Each successful page replaces totalCount with the server's total,
		                    // which updateRefreshTime compares with the adapter count.
		                    totalCount = response.getTotal();
		                    if (pageNo == 1)
		                        itemIndex = 0;
		                    List<InfoProtos.InfoItemProto> list = response.getItemsList();
		                    if (list != null && list.size() > 0) {
			                    Iterator<InfoProtos.InfoItemProto> iterator = list.iterator();
			                    do {
			                        if (!iterator.hasNext())
			                            break;
			                        InfoProtos.InfoItemProto infoitemproto = iterator.next();
			                        itemIndex++;
			                        InfoItem infoitem = new InfoItem();
			                        infoitem.setSmallImage("http://" + AppConfig.serverDomain + infoitemproto.getSmallImageUrl());
			                        infoitem.setBigImage("http://" + AppConfig.serverDomain + infoitemproto.getBigImageUrl());
			                        infoitem.setTitle(infoitemproto.getTitle());
			                        infoitem.setCategory(infoitemproto.getCategory());
			                        infoitem.setId(Long.valueOf(infoitemproto.getId()));
			                        infoitem.setDate(infoitemproto.getDate());
									infoitem.setTimestamp(Long.valueOf(infoitemproto.getTimestamp()));
									// The second setDate leaves the display date on the item.
									infoitem.setDate(infoitemproto.getDisplayDate());
			                        infoitem.setIndex(itemIndex);
			                        // The category is forced to "hot", the same key used when
			                        // reading cached rows, and hits come from the local store for
			                        // the same id.
			                        infoitem.setCategory("hot");
			                        infoitem.setState(0);
									int hits = inforDao.getHits(infoitemproto.getId(), "I");
			                        infoitem.setHitCount(hits);
			                        items.add(infoitem);
			                    } while (true);
			                    // Only an unfiltered first page updates the "NT" cache record, so
			                    // a search result never changes the cache time or total.
			                    if (pageNo == 1 && !adapter.showInterestOnly){
			                    	cacheDao.saveCache("NT", serverTime, totalCount);
			                    	lastCacheTime =   cacheDao.getPhoneTime("NT");
			                    }
			                    
			                    // pageNo advances only after rows arrive, so an empty or failed
			                    // reply leaves the next request on the same page.
			                    pageNo++;
				                Message message = handler.obtainMessage();
			        			message.what = 0;
			        			handler.sendMessage(message);
	                    } else {
	                    	listState = 2;
	                        errorView.setTag(listState);
			                adapter.needsReset = false;
			                Message message = handler.obtainMessage();
			        		message.what = 0;
			        		handler.sendMessage(message);
	                    }
	                } else {
                    	// A header code other than 1 shows the error state together with a
                    	// network-error toast.
                    	showLoadError();
		                ToastHelper.showToast(R.string.network_error);
		            }
	            }
	            catch (Exception exception) {
		                // A parse failure is logged and shown as the error state.
		                exception.printStackTrace();
		                showLoadError();
	            	}
            
	        } else {
	            showLoadError();
	        }
	    }

	    /** The error state: listState 1 on errorView's tag, then the handler redraws the list. */
	    private void showLoadError() {
	        listState = 1;
	        errorView.setTag(Integer.valueOf(listState));
	        adapter.needsReset = false;
	        Message message = handler.obtainMessage();
	        message.what = 0;
	        handler.sendMessage(message);
	    }

	    @Override
	    public void enterOfflineMode()
	    {
	        ToastHelper.showToast(R.string.network_error);
	        listState = 1;
	        errorView.setTag(Integer.valueOf(listState));
	        items.clear();
	        Message message = handler.obtainMessage();
    		message.what = 0;
    		handler.sendMessage(message);
	    }

	    @Override
	    public void onCancelled()
	    {
	        // A cancelled request records the error state only; nothing is posted to the handler.
	        listState = 1;
	    }

	    final void updateRefreshTime()
	    {
	        if (MlsApplication.instance.getNetworkType() == -1)
	        {
	            listView.resetFooterState();
	        } else
	        {
	            // Online, the footer reports no more data once the adapter count reaches the
	            // total: 40 rows of 40 stops further loads.
	            listView.setNoMoreData(adapter.getCount() >= totalCount);
	        }
	        lastRefreshDate = new Date();
	        listView.setRefreshTime(DateUtils.formatDate(lastRefreshDate));
	    }

	    private void loadCacheInfo()
	    {
	        lastCacheTime = cacheDao.getPhoneTime("NT");
			LogUtils.logDebug(lastCacheTime);
	        // An empty or "0" time means nothing was cached, so cacheAgeDays stays -1 and
	        // totalCount and cacheCursor are left as they are.
	        if ("".equals(lastCacheTime) || "0".equals(lastCacheTime)) 
	            return;
	        // The stored time is in milliseconds; the age is the number of whole days between it
	        // and now.
	        cacheAgeDays = DateUtils.daysBetween(DateUtils
	                .toDate(Long.valueOf(lastCacheTime)
	                        .longValue()), DateUtils.toDate(System
	                .currentTimeMillis()));
	        totalCount = cacheDao.getTotal("NT");
	        cacheCursor = cacheDao.getBaseTime("NT");
	    }

	    private boolean hasCachedData()
	    {
	        boolean flag;
	        if (pageNo == 1)
	        {
	        	// This call also replaces items with the cached rows, so loadPage's cached path
	        	// has rows ready before it posts message 0.
	        	items = inforDao.getInfors("I", "hot", null);
	        	LogUtils.logDebug("" + cacheAgeDays);
	            // The cache counts as fresh only when it has rows and the age is 0 days; -1 means
	            // no saved time.
	            if (items != null && items.size() > 0 && cacheAgeDays < 1 && cacheAgeDays != -1)
	                flag = true;
	            else
	                flag = false;
	        } else
	        {
	            flag = false;
	        }
	        return flag;
	    }

	    private void loadPage(String query)
	    {
	    	// resumed acts as a busy flag: while it is set, another load shows only a please-wait
	    	// toast.
	    	if (resumed) {
				ToastHelper.showToast("正在读取数据请稍等...");
	            return;
	        }
	    	resumed = true;
	        // Fresh same-day rows are shown without a request unless a cursor load, a pending
	        // reload or a search is in progress.
	        if (hasCachedData() && !loading && !reloadPending && !adapter.showInterestOnly)
	        {
	            pageNo = 2;
	            handler.sendEmptyMessage(0);
	        } else
	        {
	        	reloadPending = false;
	            requestPage(query);
				LogUtils.logDebug(pageNo+"");
	        }
	        
	    }

	    @Override
	    public void onStop()
	    {
	        super.onStop();
	    }

	    @Override
	    public void onCancel()
	    {
	        super.onCancel();
	        // Each value is saved only when no snapshot is held, so repeated onCancel calls keep
	        // the state from before the first call.
	        if (savedPageNo == -1)
	            savedPageNo = pageNo;
	        if (savedTotalCount == -1)
	            savedTotalCount = totalCount;
	        if (savedListState == -1)
	            savedListState = listState;
	        // Search mode: the adapter's rows are cleared and totalCount is zero until a search
	        // result arrives.
	        adapter.showInterestOnly = true;
	        if (adapter.getCount() > 0)
	        {
	            totalCount = 0;
	            adapter.needsReset = false;
	            items.clear();
	            adapter.setItems(items);
	        }
	        updateRefreshTime();
	    }

	    @Override
	    public void onMessage(String query)
	    {
	        super.onMessage(query);
	        adapter.needsReset = false;
	        keyword = query;
	        pageNo = 1;
	        totalCount = 0;
	        if (adapter.getCount() > 0)
	        {
	        	items.clear();
	            adapter.setItems(items);
	        }
	        updateRefreshTime();
            // Offline, the keyword filters cached "hot" rows locally and no request is sent.
            if (MlsApplication.instance.getNetworkType() == -1)
            {
                listView.setOfflineSearch(true);
                items = inforDao.getInfors("I", "hot", keyword);
                handler.sendEmptyMessage(0);
            }else{
            	// searching lets onConfirm reset the footer when the fragment started offline.
            	searching = true;
    	        loadingView.setVisibility(View.VISIBLE);
    	        loadPage(query);
            }
	        
	    }

	    @Override
	    public void onConfirm()
	    {
	        keyword = "";
	        adapter.showInterestOnly = false;
	        // Restores the snapshot taken by onCancel and sets each saved value back to -1 for the
	        // next search.
	        pageNo = savedPageNo;
	        savedPageNo = -1;
	        totalCount = savedTotalCount;
	        savedTotalCount = -1;
	        listState = savedListState;
	        savedListState = -1;
	        listView.setOfflineSearch(false);
	        adapter.selectActiveList();
	        adapter.notifyDataSetChanged();
	        errorView.setTag(Integer.valueOf(listState));
	        if (offlineMode && searching)
	            listView.resetFooterState();
	        else
	            updateRefreshTime();
	    }
	    
	    @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent intent){
	    	// Request code 1 returns the item viewed in detail; the row with the same id gets hit
	    	// count 1 and the list is redrawn.
	    	if(requestCode == 1 && intent != null){
	    		InfoItem infoitem = (InfoItem) intent.getSerializableExtra("currentInfor");
	    		if (infoitem != null) {
	    			ArrayList<InfoItem> activeItems = adapter.getActiveItems();
	    				if(activeItems!=null && !activeItems.isEmpty()){
	    					 for (InfoItem info : activeItems) {
	    						 if (infoitem.getId().longValue() == info.getId().longValue()) {
	    							info.setHitCount(1);
	    							 break;
	    						}
	    		        	}
	    	        		adapter.notifyDataSetChanged();
	    				}	
			}
		}
	}
    
}
