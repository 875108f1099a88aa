/*
 * Shows information categories from the server and, while searching, a paged keyword search list
 * in the same layout, swapping which of the two lists is visible. Category data flows from
 * loadSortList through SortDataCallback into sortItems. Search pages flow from requestData and
 * sendSortRequest into this fragment's own onSuccess, which fills searchResults. Both paths only
 * fill fields and post to handler, which applies them to the adapters and clears resumed. onCancel
 * enters search mode, onMessage runs a keyword search and onConfirm leaves it, while the
 * errorView's Integer tag (0, 1 or 2) carries the footer state that updateFooterState draws.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.information.adapter.InformationListAdapter;
import evtenia.net.mobile.chinamobile.activity.information.adapter.SortAdapter;
import evtenia.net.mobile.chinamobile.database.CacheStore;
import evtenia.net.mobile.chinamobile.model.course.ResourceItem;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;
import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;
import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.protocol.mobile.message.response.InfoListProtos.InfoListResponse;
import evtenia.net.banner.proto.InfoProtos.InfoItemProto;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;

public class InforSortFragment extends BaseFragment {
	
	/**更新数据的最后时间**/
	Date lastRefreshDate ;
	/**下拉，上拉listView**/
	XListView searchListView;
	/**下拉，上拉Adapter**/
	InformationListAdapter searchAdapter;
	/**分类Adapter**/
	SortAdapter sortAdapter;
	
	public boolean loadEnabled = true;
	private ListView sortListView;
	/**
	 * Kept across onCreateView calls so the layout, listeners and adapters are built only once per
	 * fragment instance.
	 */
	private RelativeLayout rootLayout;
	private HttpRequest2 httpTask = null;
	
	/**
	 * Created once in onCreate; onSuccess asks it for each item's read state with the "I"
	 * category.
	 */
	private CacheStore sortDataLoader;
	/**
	 * Filled by SortDataCallback and copied into sortAdapter by the handler only while that
	 * adapter is still empty.
	 */
	List<ResourceItem> sortItems = new ArrayList<ResourceItem>();
	
	/**是否处于搜索状态**/
	boolean searching;
	/**网络搜索结果**/
	ArrayList<InfoItem> searchResults;

	/**
	 * A no-argument Handler runs on the looper of the thread that built the fragment. Message 0
	 * means a response was stored, and message 1 only redraws the footer.
	 */
	Handler handler = new InforSortHandler2(this);

	/**供同包的监听器调用私有的 requestData**/
	static void loadData(InforSortFragment fragment, String keyword) {
		fragment.requestData(keyword);
	}

	/**实例化两个部分（sortListView ,与上拉，下拉的inflate）**/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// A reused view may still be attached to its old container, and returning a view that
		// already has a parent would make the new container throw when adding it.
		if (rootLayout != null) {
			ViewGroup parent = (ViewGroup) rootLayout.getParent();
			if (parent != null) {
				parent.removeView(rootLayout);
			}
		} else {
			// Inflated with attachToRoot false because the fragment framework attaches the
			// returned view itself.
			rootLayout = (RelativeLayout) inflater.inflate(R.layout.activity_sort_listview, container, false);

			rootLayout.addView(loadingView, centerLayoutParams);
			rootLayout.addView(errorView, errorLayoutParams);
			sortListView = (ListView) rootLayout.findViewById(R.id.sortlistView);
			
			bindListeners();
			initSearchViews();
		}

		return rootLayout;
	}

	private void bindListeners() {
		sortListView.setOnItemClickListener(new SortItemClickListener(this));
		
		errorView.setOnClickListener(new RetryClickListener2(this));
	}
	
	/**此方法实例化下拉listview**/
	private void initSearchViews()
	{
		searchListView = (XListView) rootLayout.findViewById(R.id.classifyingSearchlistView);
		
		searchListView.setClickRefreshEnable(true);
		searchListView.setPullRefreshEnable(true);
		searchListView.setPullLoadEnable(true);
		searchListView.setXListViewListener(new SearchListListener(this));
		// errorView serves both as the category error screen and as the search list's load-more
		// footer, so both share one tag state.
		searchListView.setLoadMoreView(errorView, new ReloadClickListener(this));

		searchAdapter = new InformationListAdapter(hostActivity);
		searchListView.setAdapter(searchAdapter);
		
		sortAdapter = new SortAdapter(context);
		sortListView.setAdapter(sortAdapter);
	}
	
	/**请求数据,正在读取时提示稍等**/
	private void requestData(String keyword)
	{
		// resumed marks a request in flight. It is cleared after the handler processes a message
		// other than 1, or by onCancelled. Calls made in the meantime just show a toast.
		if(resumed)
		{
			ToastHelper.showToast("正在读取数据请稍等...");
			return;
		}
		else
			resumed = true;
		sendSortRequest(keyword);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (sortDataLoader == null) {
			sortDataLoader = new CacheStore(context);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// searching can still be true from an earlier view, so the fragment first leaves search
		// mode and shows the category list again.
		if (searching) {
			//如果进入了搜索界面，退出搜索.
			onConfirm();
		} else if (sortAdapter.getCount() == 0){
			loadingView.setVisibility(View.VISIBLE);
			loadSortList();
		}
	}
	
	/**
	 * 加载分类列表，
	 * 联网失败则显示错误界面.
	 */
	final void loadSortList()
	{
		try{
			
			LiveRequest.Builder builder = LiveRequest.newBuilder();
			builder.setType("I");
			LiveRequest request = builder.build();
			httpTask = new HttpRequest2(AppConfig.sortListUrl, null);
			httpTask.setBody(request.toByteArray());
			// Category results go to SortDataCallback rather than to this fragment's onSuccess,
			// which parses search results only.
			httpTask.setCallback(new SortDataCallback(this));
			httpTask.runAsync(getHostActivity());
		
		}catch(Exception e){
		}
	}
	
	/**
	 * 联网成功，解析Protocol Buffer,显示搜索结果
	 */
	@Override
	public void onSuccess(byte[] response) 
	{

		if (response != null) 
		{
			try {
				// Cleared before parsing, so searchResults holds only the latest response, and any
				// failure below leaves it empty.
				this.searchResults.clear();
				InfoListResponse listResponse = InfoListResponse.parseFrom(response);
				
				ResponseHeader header = listResponse.getHeader();
				((InforFragmentActivity)getHostActivity()).onSessionError(header);
				
				int errorCode = header.getCode();
				if (1 == errorCode) {
					// The server total drives updateRefreshTime and SearchListListener.onLoadMore,
					// which compare it with the adapter count.
					this.itemCount = listResponse.getTotal();
					List<InfoItemProto> items = listResponse.getItemsList();
					if(items != null && items.size() > 0) {
						for (InfoItemProto proto : items) {
							
							InfoItem item = new InfoItem();
							// Cover and link paths come back relative and are turned into full
							// URLs with the http scheme and the configured server domain.
							item.setImageUrl("http://" + AppConfig.serverDomain + proto.getCoverPath());
							item.setLinkUrl("http://" + AppConfig.serverDomain + proto.getLinkPath());
							item.setTitle(proto.getTitle());
							item.setSummary(proto.getSummary());
							item.setId(proto.getId());
							item.setCategory(proto.getCategory());
							item.setCreateTime(proto.getCreateTime());
							item.setReadState(sortDataLoader.getHits(item.getId().longValue(), "I"));
							
							searchResults.add(item);
						}
						// After the first page pageNumber is no longer 1, so the next
						// sendSortRequest sends the adapter count plus one as the page number.
						this.pageNumber++;
						handler.sendEmptyMessage(0);
					} else {
						// A successful but empty page sets tag 2, the "not found" footer.
						this.pageCount = 2;
						errorView.setTag(pageCount);
						this.searchAdapter.needsReset = false;
						handler.sendEmptyMessage(0);
					}
				} else {
					// A non-success header code sets tag 1, the retryable error footer.
					this.pageCount = 1;
					errorView.setTag(pageCount);
					this.searchAdapter.needsReset = false;
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.pageCount = 1;
				errorView.setTag(pageCount);
				handler.sendEmptyMessage(0);
			}
			
		}
	}

	/**
	 * 显示错误视图、
	 */
	@Override
	public void enterOfflineMode()
	{
		ToastHelper.showToast(R.string.network_error);
		this.pageCount = 1;
		errorView.setTag(pageCount);
		// searchResults only exists after onCancel has run, so this path checks it for null.
		if(this.searchResults != null) {
			this.searchResults.clear();
		}
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onCancelled()
	{
		this.pageCount = 1;
		// A cancelled request posts no result, so the in-flight flag is cleared here.
		resumed = false;
	}

	/**
	 * 发送搜索请求.
	 * @param keyword 搜索关键字.
	 */
	private void sendSortRequest(String keyword) 
	{
		ReplyRequest.Builder builder = ReplyRequest.newBuilder();
		// Example: with 20 results shown and pageNumber 2, pageNo is sent as 21. A refresh or
		// reload sets pageNumber back to 1 and asks for page 1.
		if(1 == this.pageNumber) {
			builder.setPageNo(1);
		} else {
			builder.setPageNo(this.searchAdapter.getCount() + 1);
		}		
		// appTypeId must be a numeric string, or parseInt throws NumberFormatException before any
		// request is sent.
		builder.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));
		builder.setType(3);
		builder.setKeyword(keyword);
		ReplyRequest request = builder.build();
		this.httpTask = new HttpRequest2(AppConfig.infoListUrl ,null);
		this.httpTask.setBody(request.toByteArray());
		// This fragment is the callback, so the search response lands in onSuccess,
		// enterOfflineMode or onCancelled above.
		this.httpTask.setCallback(this);
		this.httpTask.startAsync();
	}

	/**
	 * 根据错误视图的标记更新错误显示.
	 */
	final void updateFooterState() 
	{	
		this.loadingView.setVisibility(View.INVISIBLE);
		
		// The Integer tag must have been set before this is called; a missing tag fails when it is
		// unboxed.
		int tag = (Integer)errorView.getTag();
		switch(tag)
		{
			// Tag 0 hides the footer but leaves it enabled for later clicks.
			case 0:
				if(errorView.getVisibility() == View.VISIBLE || errorView.getVisibility() == View.GONE)
				{
					errorView.setVisibility(View.INVISIBLE);
				}
				errorView.setEnabled(true);
				break;
			case 1:
				// The icon and text views are read from keyed tags on errorView and are changed
				// only when the footer is not already showing.
				if (errorView.getVisibility() == View.INVISIBLE || errorView.getVisibility() == View.GONE) {
					ImageView topIcon = (ImageView) errorView.getTag(R.id.refresh_hand_btn);
					topIcon.setImageResource(R.drawable.error_hand);
					TextView indicatorText = (TextView) errorView.getTag(R.id.txt_loading);
					indicatorText.setText(R.string.error_hand_hint);
					errorView.setVisibility(View.VISIBLE);
					errorView.setEnabled(true);
				}
				
				break;
			case 2:
				if (errorView.getVisibility() == View.INVISIBLE || errorView.getVisibility() == View.GONE) {
					ImageView topIcon = (ImageView) errorView.getTag(R.id.refresh_hand_btn);
					topIcon.setImageResource(R.drawable.not_found_serach_data_img);
					TextView indicatorText = (TextView) errorView.getTag(R.id.txt_loading);
					indicatorText.setText(R.string.not_found_search_data);
					errorView.setVisibility(View.VISIBLE);
	                // Disabled so that tapping the "not found" footer does not trigger a reload.
	                errorView.setEnabled(false);
				}
				
				break;
			default:
				break;
		}
		
	}

	@Override
	public void onCancel()
	{		
		super.onCancel();
		
		if(this.searchResults==null)
		{
			this.searchResults = new ArrayList<InfoItem>();
		}
		
		// -1 means no saved state. The category footer state is kept in savedPageCount so onConfirm
		// can restore it.
		if (savedPageCount == -1) 
		{
			savedPageCount = pageCount;
		}
		
		searching = true;
		// With itemCount at 0, updateRefreshTime marks the list as having no more data until a
		// search returns a total.
		itemCount = 0;
		
		if(this.searchAdapter.getCount() > 0)
		{
			this.searchAdapter.needsReset = false;
			this.searchResults.clear();
			this.searchAdapter.setItems(this.searchResults);
		}
		
		sortListView.setVisibility(View.INVISIBLE);
		searchListView.setVisibility(View.VISIBLE);

		updateRefreshTime();
	}

	/**更新是否还有更多数据，并显示刷新时间**/
	final void updateRefreshTime()
	{
		// Example: 20 shown of a total of 35 leaves load-more on; 0 shown of 0 turns it off.
		this.searchListView.setNoMoreData(this.searchAdapter.getCount() >= this.itemCount);

		this.lastRefreshDate = new Date();
		this.searchListView.setRefreshTime(DateUtils.format(lastRefreshDate));
	}	
	
	@Override
	public void onMessage(String keyword) 
	{	
		super.onMessage(keyword);
		
		this.searchAdapter.needsReset = false;
		
		if(this.searchAdapter.getCount() > 0)
		{
			this.searchResults.clear();
			this.searchAdapter.setItems(this.searchResults);
		}

		itemCount = 0;
		updateRefreshTime();

		loadingView.setVisibility(View.VISIBLE);
		// pageTitle keeps the keyword for refresh, load-more and reload, which all call loadData
		// with it.
		pageTitle = keyword;
		// If a request is still in flight, requestData only shows a toast, though the list has
		// already been cleared above.
		requestData(keyword);
	}

	@Override
	public void onConfirm() 
	{
		super.onConfirm();
		
		// Restores the footer state saved in onCancel. It then marks savedPageCount unset so the
		// next onCancel saves again.
		pageCount = savedPageCount;
		savedPageCount = -1;
		pageTitle = "";
		searching = false;
		searchAdapter.notifyDataSetChanged();
		errorView.setTag(pageCount);

		sortListView.setVisibility(View.VISIBLE);
		searchListView.setVisibility(View.INVISIBLE);
		
		// Message 1 makes the handler call only updateFooterState, so the category footer is drawn
		// again from the restored tag.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		itemCount = 0;
		// Dropping pending result messages keeps a late response from updating views after the
		// stop.
		handler.removeMessages(0);
		pageTitle = "";
		// A value of -1 means nothing was saved; otherwise pageNumber and itemCount are restored,
		// then the saved slots are reset to -1.
		if (savedPageNumber != -1) {
			pageNumber = savedPageNumber;
		}
		savedPageNumber = -1;
		if (savedItemCount != -1) {
			itemCount = savedItemCount;
		}
		savedItemCount = -1;
		searching = false;
		
		sortItems.clear();
		pageCount = 0;
		sortListView.setVisibility(View.VISIBLE);
		searchListView.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		if(!searching)
		{
			return;
		}
		
		// Only results for request code 1, while in search mode, are handled; other results are
		// ignored.
		if(requestCode != 1)
		{
			return;
		}
		
		if(data != null)
		{
			InfoItem currentInfor = (InfoItem) data.getSerializableExtra("currentInfor");
			if(currentInfor != null)
			{
				ArrayList<InfoItem>  infoItems = searchAdapter.getItems();
				if(infoItems != null && !infoItems.isEmpty())
				{
					for(InfoItem infoItem :  infoItems)
					{
						// Ids are compared as long values, and the loop stops at the first match,
						// marking that item as read.
						if(currentInfor.getId().longValue() == infoItem.getId().longValue())
						{
							infoItem.setReadState(1);
							break;
						}
					}
					searchAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
