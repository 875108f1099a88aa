/*
 * Searches the contact directory within one site. onCreate reads the site id, user name and level
 * name from the extras, and the search button, the editor action or the list listeners call
 * search, which sends a paged protobuf request to the group list URL. onSuccess parses the reply
 * into departments and courses, stores totalCount and advances pageIndex, then posts message 0 to
 * handler on success or 1 on any failure. isLoading blocks overlapping searches,
 * updateRefreshState compares the adapter's count with totalCount to stop load-more, and
 * updateRefreshView settles the overlay from the state kept in refreshView's tag.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.banner.proto.ContactResponseProto;
import evtenia.net.banner.proto.CourseProto2;
import evtenia.net.banner.proto.CourseProto2.CourseItem;
import evtenia.net.banner.proto.ResetPwdParams.ResourceItem;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.LiveTableScrollListener;
import evtenia.net.mobile.chinamobile.activity.classes.trainingclass.SearchTextWatcher;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.mine.contact.adapter.ContactSearchAdapter;
import evtenia.net.mobile.chinamobile.model.account.AccountItem;
import evtenia.net.mobile.chinamobile.model.course.CourseInfo;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

//通讯录搜索
public class ContactSearchActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
	private LinearLayout backButton;
	private TextView searchButton;
	LinearLayout headerView;
	RelativeLayout refreshView;//刷新页面
	RelativeLayout loadingView;//请求数据中页面
	XListView listView;
	Date refreshDate;
	private HttpRequest2 httpRequest;
	ContactSearchAdapter adapter;
	/**
	 * Total number of hits from the last successful reply, and 0 until then.
	 */
	int totalCount;//总数
	EditText searchEdit;
	ImageView delIcon;
	InputMethodManager inputManager;//键盘的管理者对象
	/**
	 * courses and departments are cleared and refilled on each reply, so they hold only the latest
	 * page.
	 */
	List<CourseInfo> courses;//人员列表
	private List<AccountItem> departments;
	private String levelName;//层次名称
	private long siteId;//站点编号
	private String userName;//用户名
	/**
	 * Set by search before each request. While it is true, search only shows a toast and the clear
	 * icon does nothing.
	 */
	protected boolean isLoading = false;//是否正在搜索
	/**
	 * Reset to 1 by the search button and increased after each successful reply; it picks the
	 * start index.
	 */
	int pageIndex=1;// 当前是第几页数据
	/**
	 * Receives 0 for a successful reply and 1 for every failure.
	 */
	private Handler handler = new ContactSearchHandler(this);
	
	//供监听器调用搜索
	static void search(ContactSearchActivity activity, String value) {
		// Lets other classes in this package start a search on the activity.
		activity.search(value);
	}
	
	//更新刷新时间
	final void updateRefreshState() {
		// Load-more stops once the adapter holds at least totalCount rows: 40 rows of 40 stop it,
		// while 20 of 40 keep it on. With totalCount 0, even an empty list stops it.
		if(adapter.getCount() >= totalCount){
			listView.setNoMoreData(true);
		}else{
			listView.setNoMoreData(false);
		}
		// The time shown on the list is the time of this update.
		refreshDate = new Date();
		listView.setRefreshTime(DateUtils.formatDate(refreshDate));
	}
		
	 @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_contact_search_layout);
	    // getExtras must not be null. Missing keys fall back to 0 or an empty string, and the
	    // level name is read from the key "leveName".
	    this.siteId = getIntent().getExtras().getLong("siteId", 0);//站点编号
	    this.userName = getIntent().getExtras().getString("userName", "");//用户名
	    this.levelName = getIntent().getExtras().getString("leveName", "");//层次名称
	    this.courses = new ArrayList<CourseInfo>();
	    this.departments = new ArrayList<AccountItem>();
	    // initHeader and initRefreshView must run before initViews, which adds headerView to the
	    // list and passes refreshView as its load-more view.
	    initHeader();
	    initRefreshView();
	    initViews();
    }
	 
	//初始化顶部的header
	private void initHeader() {
		// Inflated with no parent, so the layout_ attributes on the XML root are ignored.
		this.headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.contact_search_header_ly,null);
	}
	
	//按id控制父类下的空间，设置事件监听
	private void initViews() {
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		backButton = (LinearLayout) findViewById(R.id.goBack);
		backButton.setOnLongClickListener(new ContactSearchLongClickListener(this));
		searchEdit = (EditText) findViewById(R.id.search_et);
		searchEdit.setHint("在[" + levelName + "]中搜索");
		delIcon = (ImageView) findViewById(R.id.del_iview);
		delIcon.setOnClickListener(this);
		searchEdit.setFocusable(true);
		searchEdit.setFocusableInTouchMode(true);
		// The keyboard is forced open as soon as the screen appears.
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(delIcon));
		searchButton = (TextView) findViewById(R.id.subjectSearch_btn);
		listView = (XListView) findViewById(R.id.listview);
		listView.addHeaderView(headerView);
		listView.setXListViewListener(new ContactSearchRefreshListener(this));
		listView.setOnScrollListener(new LiveTableScrollListener(listView));
		adapter = new ContactSearchAdapter(this);
		listView.setAdapter(adapter);
		// refreshView also serves as the list's load-more view, with its own click listener.
		listView.setLoadMoreView(refreshView, new SearchClickListener(this));
		listView.setClickRefreshEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}
	
	//搜索
	void search(String value) {
		// A second search while one is pending is refused with a toast rather than queued.
		if (isLoading == true){
			ToastHelper.showToast("正在读取数据请稍等...");
			return;
		}
		// Hides any earlier error or empty overlay before the new request is sent.
		refreshView.setVisibility(View.GONE);
		isLoading=true;
		requestSearch(value);
	}
	
	//发出搜索请求
	private void requestSearch(String value) {
		ReplyRequest.Builder builder = null;
		// Page 1 starts at index 1. Later pages start after the rows already in the adapter, so 20
		// rows give start index 21.
		if (1 == pageIndex){
			builder = ReplyRequest.newBuilder().setStartIndex(1);
		}else{
			builder = ReplyRequest.newBuilder().setStartIndex(adapter.getCount() + 1);
		}
		builder.setSiteId(siteId);
		builder.setKeyword(value);
		builder.setUserName(userName);
		// appTypeId is a string in AppConfig and must parse as an int, or parseInt throws
		// NumberFormatException.
		builder.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));
		httpRequest = new HttpRequest2(AppConfig.userGroupListUrl, null);
		httpRequest.setBody(builder.build().toByteArray());
		httpRequest.setCallback(this);
		httpRequest.runAsync(this);
	}
	
	//初始化刷新页面
	private void initRefreshView() {
		refreshView = (RelativeLayout)findViewById(R.id.clickRefreshView);
		// The tag holds the overlay state, and the starting value -1 matches no case in
		// updateRefreshView.
		refreshView.setTag(Integer.valueOf(-1));
		ImageView imageView = (ImageView)refreshView.findViewById(R.id.refresh_hand_btn);
		refreshView.setTag(R.id.refresh_hand_btn, imageView);
		TextView textView = (TextView)refreshView.findViewById(R.id.txt_loading);
		refreshView.setTag(R.id.txt_loading, textView);
		loadingView = (RelativeLayout)findViewById(R.id.loadingView);
		// The loading overlay starts hidden and is shown only when the search button sends a
		// query.
		loadingView.setVisibility(View.INVISIBLE);
	}
		
	//按钮点击事件
	@Override
    public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
	    switch (view.getId()) {
		    case R.id.goBack:
		    	// The keyboard is hidden before finishing, and result code 911 goes back to the
		    	// caller.
		    	inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(),0);
				setResult(911);
				this.finish();
		    break;
		    case R.id.subjectSearch_btn://搜索按钮
		    	// Blank or whitespace-only input is refused with a toast. Otherwise the trimmed
		    	// text starts a fresh search from page 1, with replaceMode off.
		    	if(!"".equals(searchEdit.getText().toString().trim())){
			    	inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(),0);//隐藏键盘
			    	searchEdit.clearFocus();
			    	loadingView.setVisibility(View.VISIBLE);
			    	adapter.replaceMode = false;
			    	pageIndex=1;
			    	search(searchEdit.getText().toString().trim());
		    	}else{
		    		ToastHelper.showToast("请输入搜索内容");
		    	}
		    break;
		    case R.id.del_iview:
		    	// Clearing is ignored while a search is loading. Otherwise it empties the field,
		    	// hides the icon and the list, and reopens the keyboard.
		    	if(!isLoading){
		    		if(!searchEdit.getText().toString().trim().isEmpty() || "".equals(searchEdit.getText().toString().trim())){
		    			searchEdit.setText("");
		    		}
		    		delIcon.setVisibility(View.INVISIBLE);
		    		listView.setVisibility(View.GONE);
		    		inputManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
		    	}
	    }
	    NBSEventTraceEngine.onClickEventExit();
    }

	//请求回调
	@Override
    public void onSuccess(byte[] data) {
	    //请求返回数据
		if(null == data){
			LogUtils.logError("课程读取失败！！！");
			handler.sendEmptyMessage(1);
			return ;
		}
		ContactResponseProto.ContactResponse cdr = null;
		try {
			cdr = ContactResponseProto.ContactResponse.parseFrom(data);
			// onSessionError sees the header only after a successful parse.
			onSessionError(cdr.getHeader());
		} catch (com.google.protobuf.InvalidProtocolBufferException e) {
			LogUtils.logError("课程读取失败！！！");
	    	e.printStackTrace();
		}
		// Null data and parse failures log and send the failure message.
		if(null == cdr){
			LogUtils.logError("课程读取失败！！！");
			handler.sendEmptyMessage(1);
	    	}else {
	    		// Both lists are emptied before the code is checked, so a failed reply also clears
	    		// the previous page.
	    		departments.clear();
	    		courses.clear();
	    		if(cdr.getHeader().getCode()==1){
	    			// totalCount changes only on a successful reply.
	    			totalCount  = cdr.getTotalCount();
					List<CourseProto2.CourseItem> list = cdr.getCourseItemList();
					if(null != list && !list.isEmpty()){
						// Each department item becomes an AccountItem holding its id, code and
						// name.
						for(CourseItem item:list){
							AccountItem accountItem = new AccountItem();
							accountItem.setId(item.getId());
							accountItem.setCode(item.getCode());
							accountItem.setName(item.getName());
							departments.add(accountItem);
						}
					}
					List<ResourceItem> resourceList = cdr.getResourceItemList();
					if(null != resourceList && !resourceList.isEmpty()){
						for(ResourceItem resourceItem:resourceList){
							CourseInfo course = new CourseInfo();
							// Only the user id, trimmed name, position and department are copied;
							// search results carry no mobile or email into CourseInfo.
							course.setDuration(resourceItem.getUserId());
							course.setCourseId(resourceItem.getName().trim());
							course.setCover(resourceItem.getPosition());
							course.setRoom(resourceItem.getDepartment());
							courses.add(course);
						}
					}
					// pageIndex advances only on success, so a failed first page is asked for
					// again from index 1.
					pageIndex++;
	    			handler.sendEmptyMessage(0);
	    		} else {
	    			handler.sendEmptyMessage(1);
	    		}
		}
    }

	@Override
    public void enterOfflineMode() {
		// Going offline and cancelling both count as failures and post message 1.
		handler.sendEmptyMessage(1);
    }

	@Override
    public void onCancelled() {
		handler.sendEmptyMessage(1);
    }
	
	/**
	 * Hides the loading overlay, then applies the tag state. State 0 hides the refresh view, 1
	 * shows the error picture and hint, and 2 shows the not-found picture and hint; states 1 and 2
	 * change nothing if the view is already visible.
	 */
	final void updateRefreshView() {
		loadingView.setVisibility(View.INVISIBLE);
		switch ((Integer) refreshView.getTag()) {
		case 0:
			if(refreshView.getVisibility() == View.VISIBLE || refreshView.getVisibility() == View.GONE){
				refreshView.setVisibility(View.INVISIBLE);
			}
			refreshView.setEnabled(true);
			break;
		case 1:
			if(refreshView.getVisibility() != View.INVISIBLE && refreshView.getVisibility() != View.GONE){
				break;
			}
			((ImageView)refreshView.getTag(R.id.refresh_hand_btn)).setBackgroundResource(R.drawable.error_hand);
			((TextView)refreshView.getTag(R.id.txt_loading)).setText(R.string.error_hand_hint);
			refreshView.setVisibility(View.VISIBLE);
			refreshView.setEnabled(true);
			break;
		case 2:
			if(refreshView.getVisibility() != View.INVISIBLE && refreshView.getVisibility() != View.GONE){
				break;
			}
			((ImageView)refreshView.getTag(R.id.refresh_hand_btn)).setBackgroundResource(R.drawable.not_found_serach_data_img);
			((TextView)refreshView.getTag(R.id.txt_loading)).setText(R.string.not_found_search_data);
			refreshView.setVisibility(View.VISIBLE);
			refreshView.setEnabled(true);
			break;
		}
	}
}
