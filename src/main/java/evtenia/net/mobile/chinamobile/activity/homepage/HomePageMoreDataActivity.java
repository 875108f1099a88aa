/*
 * Shows a paged list of courses for one style category, with its parameters read from intent
 * extras. onCreate builds the views and calls loadData, which posts a protobuf ReplyRequest
 * through HttpRequest2 without blocking. The reply arrives in the ResponseCallback methods.
 * onSuccess turns a CourseResponse into dataList and advances page. Each outcome stores a state
 * code in refreshView's tag (1 network error, 2 no result) and posts message 0 to MoreDataHandler.
 * updateListState and updateRefreshState, along with loading, page and dataList, are
 * package-visible to that handler and the listeners.
 */
package evtenia.net.mobile.chinamobile.activity.homepage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.banner.proto.CourseInfoProto.CourseInfo;
import evtenia.net.banner.proto.CourseResponseProto.CourseResponse;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.homepage.adapter.FavoriteAdapter;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

/**
 * 更多课程页面
 * @ClassName:  HomePageMoreDataActivity   
 */
public class HomePageMoreDataActivity extends BaseActivity implements ResponseCallback{
	/**
	 * Used only to hide the soft keyboard while the list scrolls.
	 */
	private InputMethodManager imm;	//软键盘
	private LinearLayout backLayout;//返回上一层
	
	XListView listView;
	FavoriteAdapter adapter;
	RelativeLayout loadingView;//加载的视图
	RelativeLayout refreshView;
	private RelativeLayout moreLookView;
	private RelativeLayout footerContent;
	private TextView footerHint;
	
	List<CourseItem> dataList;//数据列表
	/**
	 * Each updateListState call stamps this time and shows it as the pull-to-refresh time.
	 */
	Date lastRefreshDate;//最后刷新的时间
	/**
	 * Total reported by the server; loadData resets it to 0, and updateListState compares it with
	 * the adapter count.
	 */
	int totalCount;//总数量
	private HttpRequest2 loadTask;//数据请求
	private int state;//状态
	/**
	 * Blocks a second loadData while one request is pending. It is set true in loadData, and
	 * nothing in this class resets it.
	 */
	boolean loading = false;//正在加载
	/**
	 * 1 means the first request; it grows by one for each response that carries courses.
	 */
	int page = 1; // 页码
	private int selectedPosition = -1;
	private int clickedPosition = -1;
	private String styleId;//样式分类id
	private String moreType;//类型
	private String moreTitle;//标题
	private String style;
	private boolean moreStyle =false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage_more);
		dataList = new ArrayList<CourseItem>();
		// styleId is later parsed with Long.valueOf, so it must be a numeric string; a null or
		// non-numeric extra throws NumberFormatException in requestPage.
		styleId = getIntent().getStringExtra("styleId");
		moreType = getIntent().getStringExtra("moreType");
		moreTitle = getIntent().getStringExtra("moreTitle");
		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);//软键盘
		// style is later compared with style.equals("1"), so this extra must be present.
		style = getIntent().getStringExtra("style");
		moreStyle = getIntent().getBooleanExtra("moreStyle", false);
		// initRefreshView must run before initListView, which hands refreshView to
		// setLoadMoreView. initFooterView must also run first because moreLookView is added as a
		// footer.
		initRefreshView();
		initBackView();
		initFooterView();
		initListView();
		// Stays visible until updateRefreshState hides it.
		loadingView.setVisibility(View.VISIBLE);
		loadData();
	}

	/** 初始返回按钮*/
	private void initBackView() {
		backLayout = (LinearLayout)findViewById(R.id.goBack);
		backLayout.setOnClickListener(new BackClickListener(this));
	}
		
	/** 初始化刷新布局*/
	private void initRefreshView() {
		refreshView = (RelativeLayout)findViewById(R.id.clickRefreshView);
		// The tag holds the state code read by updateRefreshState; -1 falls to its default branch
		// and changes nothing. The two keyed tags cache the child icon and text for later updates.
		refreshView.setTag(-1);
		ImageView reClickRefresh = (ImageView)refreshView.findViewById(R.id.refresh_hand_btn);
		refreshView.setTag(R.id.refresh_hand_btn, reClickRefresh);
		TextView reClickView = (TextView)refreshView.findViewById(R.id.txt_loading);
		refreshView.setTag(R.id.txt_loading, reClickView);
		loadingView =(RelativeLayout)findViewById(R.id.loadingView);
		loadingView.setVisibility(View.INVISIBLE);
	}

	private void initFooterView(){
		moreLookView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.more_look_layout, null);
		footerContent = (RelativeLayout) moreLookView.findViewById(R.id.xlistview_footer_content);
		// Hidden until updateListState finds every item loaded with moreStyle set.
		footerContent.setVisibility(View.GONE);
		footerHint = (TextView) moreLookView.findViewById(R.id.xlistview_footer_hint_textview);
		footerHint.setText("查看更多");
		moreLookView.setOnClickListener(new ClassifyClickListener(this));
	}
	
	/** 初始化ListView对象*/
	private void initListView() {
		if(moreTitle!= null){
			((TextView)findViewById(R.id.homepage_more_title)).setText(moreTitle);//标题
		}
		listView = (XListView)findViewById(R.id.homepage_more_listview);
		// The "查看更多" footer is added only when the style extra is "1".
		if(style.equals("1")){
			listView.addFooterView(moreLookView);
		}
		listView.setXListViewListener(new MoreDataRefreshListener(this));
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view,int scrollState) {
				switch (scrollState) {
					case OnScrollListener.SCROLL_STATE_IDLE:
						// The keyboard is hidden when scrolling stops or a touch scroll begins; a
						// fling leaves it alone.
						imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
						break;
					case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
						break;
					case OnScrollListener.SCROLL_STATE_FLING:
			
						break;
					default:
						break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
		
			}
		});
		adapter = new FavoriteAdapter(this);
		listView.setAdapter(adapter);
		listView.setClickRefreshEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setLoadMoreView(refreshView, new LoadMoreClickListener(this));
	}

	// load data
	final void loadData(){
		if(!loading) {
			refreshView.setVisibility(View.GONE);
			loading = true;
			// The total is reset before each request; the token argument is not read by
			// requestPage.
			totalCount=0;
			// 开始加载数据
			requestPage("");
		}
	}

	// page
	private void requestPage(String token){
	    ReplyRequest.Builder requestBuilder = ReplyRequest.newBuilder();
	    // Start indexes are 1-based. Later pages begin after the adapter's current row count, so
	    // 20 rows ask from 21.
	    if(1 == page){
	    	requestBuilder.setStartIndex(1);
	    }else {
	    	requestBuilder.setStartIndex(adapter.getCount()+1);
	    }
	    // appTypeId must parse as an int, or the request is never built.
	    requestBuilder.setAppType(Integer.parseInt(AppConfig.appTypeId));//appType
	    requestBuilder.setStyleId(Long.valueOf(styleId));//样式分类id
	    
		loadTask = new HttpRequest2(AppConfig.showMoreListUrl,null);
		loadTask.setBody(requestBuilder.build().toByteArray());
		loadTask.setCallback(this);
		// Runs in the background; the result comes back through onSuccess, enterOfflineMode or
		// onCancelled.
		loadTask.runAsync(HomePageMoreDataActivity.this);
	}
	
	@Override
	public void onSuccess(byte[] result) {
		// 成功后
		if (result == null) {
			LogUtils.logError("课程读取失败！！！");
		} else {
			// 成功获取数据
			// 解析数据
			CourseResponse courseResponse = null;
			try {
				courseResponse = CourseResponse.parseFrom(result);
				onSessionError(courseResponse.getHeader());
			} catch (com.google.protobuf.InvalidProtocolBufferException e) {
				e.printStackTrace();
				LogUtils.logError("课程读取失败！！！");
			}
			if (courseResponse == null) {
				LogUtils.logError("课程读取失败！！！");
			} else {
				// dataList holds only the newest page; it is emptied before the parsed items are
				// added.
				dataList.clear();
				// Status 1 is treated as success; any other status takes the no-result path below.
				if (courseResponse.getHeader().getStatus() == 1) {
					// The long total is narrowed to int.
					totalCount = (int)courseResponse.getTotal();
					List<CourseInfo> lstInfo = courseResponse.getModelListList();
					LogUtils.logError("投票total："+totalCount);
					if(lstInfo != null&& !lstInfo.isEmpty()){
						for (CourseInfo courseInfo : lstInfo) {
							CourseItem courseItem = new CourseItem();
							courseItem.setId(courseInfo.getId());// id
							courseItem.setTitle(courseInfo.getTitle());// 标题
							courseItem.setViewCount(String.valueOf(courseInfo.getViewCount()));// 浏览量
							courseItem.setIsNew(courseInfo.getIsNew());// 是否是新课程
							courseItem.setDescription(courseInfo.getDescription());// 课程描述
							courseItem.setCredit(courseInfo.getCredit());// 课程学分
							courseItem.setSortOrder(courseInfo.getSortOrder());// 课程排序号
							courseItem.setType(courseInfo.getType());// 类型
							courseItem.setTreeInfo(courseInfo.getTreeInfo());// 课程树信息
							// Parent tree info receives the same full treeInfo string as the tree
							// info.
							courseItem.setParentTreeInfo(courseInfo.getTreeInfo());// 父课程树信息
							courseItem.setFavoriteCount(String.valueOf(courseInfo.getFavoriteCount()));// 收藏数
							courseItem.setCommentCount(String.valueOf(courseInfo.getCommentCount()));// 评论数
							courseItem.setLikeCount(String.valueOf(courseInfo.getLikeCount()));// 点赞数
							courseItem.setImageUrl(courseInfo.getImageUrl());// 课程图片
							dataList.add(courseItem);
						}
						// The page number advances only when the response carried courses.
						page++;
						if(dataList.size()>0){
							handler.sendEmptyMessage(0);
						}else{
							state = 2;
							refreshView.setTag(2);
							handler.sendEmptyMessage(0);
						}
					}else{
						// An empty list sets the no-result code 2, clears the adapter's cleared
						// flag and still posts message 0.
						state = 2;
						refreshView.setTag(2);
						adapter.cleared=false;
						handler.sendEmptyMessage(0);
					}
				} else {
					state = 2;
					refreshView.setTag(2);
					adapter.cleared=false;
					handler.sendEmptyMessage(0);
				}
	        }
		}
	}

	@Override
	public void enterOfflineMode() {
		// Offline sets code 1, the network-error view, and empties the page before notifying the
		// handler.
		state = 1;
		refreshView.setTag(1);
		dataList.clear();
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onCancelled() {
		// Only the state field changes; no message is sent and the refresh tag is left alone.
		state = 1;
	}

	final void updateListState(){
		// No more data once the adapter count reaches the total, for example 20 of 20.
		listView.setNoMoreData(adapter.getCount()>=totalCount);
		// The "查看更多" content appears only when the count equals the total exactly and moreStyle is
		// set; the list's own load footer is then hidden.
		if(adapter.getCount() == totalCount && moreStyle){//数据到达上限，且具有查看更多功能
			footerContent.setVisibility(View.VISIBLE);
			listView.hideFooter();
		}else{
			footerContent.setVisibility(View.GONE);
			listView.showFooter();
		}
		lastRefreshDate = new Date();
		listView.setRefreshTime(DateUtils.formatDate(lastRefreshDate));
	}

	/**
	 * Created with the instance, so it exists before onCreate sends any request.
	 */
	private Handler handler = new MoreDataHandler(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	final void updateRefreshState() {
		loadingView.setVisibility(View.INVISIBLE);
		// 更新loadMoreView的显示
		switch ((Integer) refreshView.getTag()) {
			case 0:// 加载视图
				// Code 0 hides the view but keeps its space (INVISIBLE) and leaves it enabled.
				if (refreshView.getVisibility() == View.VISIBLE
						|| refreshView.getVisibility() == View.GONE) {
					refreshView.setVisibility(View.INVISIBLE);
				}
				refreshView.setEnabled(true);
				break;
			case 1:// 网络错误
				// Code 1 swaps in the error image and hint only when the view is not already
				// shown, then shows it enabled.
				if (refreshView.getVisibility() == View.INVISIBLE
						|| refreshView.getVisibility() == View.GONE) {
					((ImageView) refreshView.getTag(R.id.refresh_hand_btn))
							.setImageResource(R.drawable.error_hand);
					((TextView) refreshView.getTag(R.id.txt_loading))
							.setText(R.string.error_hand_hint);
					refreshView.setVisibility(View.VISIBLE);
					refreshView.setEnabled(true);
				}
				break;
			case 2:// 无结果
				if (refreshView.getVisibility() == View.INVISIBLE
						|| refreshView.getVisibility() == View.GONE) {
					((ImageView) refreshView.getTag(R.id.refresh_hand_btn)).setImageResource(R.drawable.not_found_serach_data_img);
					((TextView) refreshView.getTag(R.id.txt_loading)).setText(R.string.not_found_search_data);
					refreshView.setVisibility(View.VISIBLE);
					// Code 2 shows the not-found image and text but disables the view.
					refreshView.setEnabled(false);
				}
				break;
			default:
				break;
		}
	}
}
