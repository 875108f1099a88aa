/*
 * Shows the "more" case page as a paged grid for one style category given by intent extras.
 * onCreate builds the footer, refresh and list views, then calls loadData. That call sends a
 * protobuf ReplyRequest asynchronously, and the answer arrives in the ResponseCallback methods.
 * onSuccess maps each CourseInfo into a CourseItem, advances page, records a state code in
 * refreshView's tag (1 network error, 2 no result) and posts message 0 to ThemeDataHandler. The
 * adapter shows items in rows of two, so row counts are compared with half the server total,
 * rounded up.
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
import evtenia.net.mobile.chinamobile.activity.homepage.adapter.InfoGridAdapter;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

/**
 * 更多 - 案例页面
 * @ClassName:  HomePageThemeActivity   
 */
public class HomePageThemeActivity extends BaseActivity implements ResponseCallback{
	/**
	 * Used only to hide the soft keyboard while the list scrolls.
	 */
	private InputMethodManager imm;	//软键盘
	private LinearLayout backLayout;//返回上一层
	
	XListView listView;
	InfoGridAdapter adapter;
	RelativeLayout loadingView;//加载的视图
	RelativeLayout refreshView;
	/**
	 * Footer with the "查看更多" content, always added to the list in initListView.
	 */
	private RelativeLayout footerLayout;//底部布局视图
	private RelativeLayout footerContent;
	private TextView footerHint;

	List<CourseItem> dataList;//数据列表
	Date lastRefreshDate;//最后刷新的时间
	/**
	 * Server-reported item total; loadData resets it to 0, and updateListState converts it to a
	 * row count.
	 */
	int totalCount;//总数量
	private HttpRequest2 loadTask;//数据请求
	private int state;//状态
	/**
	 * Blocks a second loadData while one is pending; set true in loadData and not reset anywhere
	 * in this class.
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
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage_more);
		dataList = new ArrayList<CourseItem>();
		// styleId goes through Long.valueOf in requestPage, so a missing or non-numeric extra
		// throws there.
		styleId = getIntent().getStringExtra("styleId");
		moreType = getIntent().getStringExtra("moreType");
		moreTitle = getIntent().getStringExtra("moreTitle");
		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);//软键盘
		// initRefreshView and initFooterView come before initListView, which needs refreshView for
		// setLoadMoreView and footerLayout for addFooterView.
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
		backLayout.setOnClickListener(new ThemeBackClickListener(this));
	}
		
	/** 初始化刷新布局*/
	private void initRefreshView() {
		refreshView = (RelativeLayout)findViewById(R.id.clickRefreshView);
		// The tag starts at -1, which updateRefreshState ignores. The keyed tags keep the child
		// image and text for later swaps.
		refreshView.setTag(-1);
		ImageView reClickRefresh = (ImageView)refreshView.findViewById(R.id.refresh_hand_btn);
		refreshView.setTag(R.id.refresh_hand_btn, reClickRefresh);
		TextView reClickView = (TextView)refreshView.findViewById(R.id.txt_loading);
		refreshView.setTag(R.id.txt_loading, reClickView);
		loadingView =(RelativeLayout)findViewById(R.id.loadingView);
		loadingView.setVisibility(View.INVISIBLE);
	}

	/** 初始化ListView对象*/
	private void initListView() {
		if(moreTitle!= null){
			((TextView)findViewById(R.id.homepage_more_title)).setText(moreTitle);//标题
		}
		listView = (XListView)findViewById(R.id.homepage_more_listview);
		// Unlike the course list page, the footer is added whatever the style.
		listView.addFooterView(footerLayout);
		listView.setXListViewListener(new HomePageRefreshListener(this));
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
		adapter = new InfoGridAdapter(this);
		listView.setAdapter(adapter);
		listView.setClickRefreshEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		// The load footer starts hidden; updateListState shows it again when more rows remain.
		listView.hideFooter();
		// refreshView serves as the list's load-more view, with HomePageTabClickListener handling
		// its clicks.
		listView.setLoadMoreView(refreshView, new HomePageTabClickListener(this));
	}

	private void initFooterView(){
		footerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.more_look_layout, null);
		footerHint = (TextView) footerLayout.findViewById(R.id.xlistview_footer_hint_textview);
		footerContent = (RelativeLayout) footerLayout.findViewById(R.id.xlistview_footer_content);
		footerContent.setVisibility(View.GONE);
		footerHint.setText("查看更多");
		footerLayout.setOnClickListener(new SpecialAreaClickListener(this));
	}
	
	// load data
	final void loadData(){
		if(!loading) {
			refreshView.setVisibility(View.GONE);
			loading = true;
			// The total is reset before each request; the token argument is not used by
			// requestPage.
			totalCount=0;
			// 开始加载数据
			requestPage("");
		}
	}

	// page
	private void requestPage(String token){
	    ReplyRequest.Builder requestBuilder = ReplyRequest.newBuilder();
	    if(1 == page){
	    	requestBuilder.setStartIndex(1);
	    }else {
	    	// Start is 1-based and counts data items via getItemTotal(), not list rows, e.g. 14
	    	// items loaded asks from 15.
	    	requestBuilder.setStartIndex(adapter.getItemTotal()+1);
	    }
	    // appTypeId must parse as an int before the request can be built.
	    requestBuilder.setAppType(Integer.parseInt(AppConfig.appTypeId));
	    requestBuilder.setStyleId(Long.valueOf(styleId));//样式分类id
		loadTask = new HttpRequest2(AppConfig.showMoreListUrl,null);
		loadTask.setBody(requestBuilder.build().toByteArray());
		loadTask.setCallback(this);
		// Runs in the background; the outcome returns through onSuccess, enterOfflineMode or
		// onCancelled.
		loadTask.runAsync(HomePageThemeActivity.this);
	}
	
	@Override
	public void onSuccess(byte[] result) {
		// A null body is only logged; no message reaches the handler.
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
				// Status 1 counts as success; any other status goes to the no-result code 2.
				if (courseResponse.getHeader().getStatus() == 1) {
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
							// Tree info here is the numeric tree id as text. Parent tree info is
							// the part of treeInfo before its first comma, so "a,b" gives "a", and
							// a string with no comma is kept whole.
							courseItem.setTreeInfo(String.valueOf(courseInfo.getTreeId()));// 课程树信息
							if(-1!=courseInfo.getTreeInfo().indexOf(",")){
								courseItem.setParentTreeInfo(courseInfo.getTreeInfo().substring(0,courseInfo.getTreeInfo().indexOf(",")));// 父课程树信息
							}else{
								courseItem.setParentTreeInfo(courseInfo.getTreeInfo());
							}
							courseItem.setFavoriteCount(String.valueOf(courseInfo.getFavoriteCount()));// 收藏数
							courseItem.setCommentCount(String.valueOf(courseInfo.getCommentCount()));// 评论数
							courseItem.setLikeCount(String.valueOf(courseInfo.getLikeCount()));// 点赞数
							courseItem.setImageUrl(courseInfo.getImageUrl());// 课程图片
							dataList.add(courseItem);
						}
						// The page number advances only when the response carried items.
						page++;
						if(dataList.size()>0){
							handler.sendEmptyMessage(0);
						}else{
							state = 2;
							refreshView.setTag(2);
							handler.sendEmptyMessage(0);
						}
					}else{
						// An empty list sets code 2, clears the adapter's cleared flag and still
						// posts message 0.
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
		// Offline sets the network-error code 1 and empties the page before notifying the handler.
		state = 1;
		refreshView.setTag(1);
		dataList.clear();
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onCancelled() {
		// Only the state field changes; no message is sent.
		state = 1;
	}

	final void updateListState(){ 
		// Each adapter row holds two items, so the expected row count is totalCount/2 rounded up.
		// For example, 7 items give 3 + 1 = 4 rows.
		listView.setNoMoreData(adapter.getCount()>=(totalCount/2+totalCount%2));
		// When the rows exactly match, the "查看更多" content is shown and the load footer hidden;
		// moreStyle plays no part on this page.
		if(adapter.getCount() == (totalCount/2+totalCount%2)){ //数据到达上限
			footerContent.setVisibility(View.VISIBLE);
			listView.hideFooter();
		}else{
			footerContent.setVisibility(View.GONE);
			listView.showFooter();
		}
		lastRefreshDate = new Date();
		// The refresh time shown on pull-to-refresh is the moment of this update.
		listView.setRefreshTime(DateUtils.formatDate(lastRefreshDate));
	}

	/**
	 * Created with the instance, so it exists before onCreate sends the first request.
	 */
	private Handler handler = new ThemeDataHandler(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	final void updateRefreshState() {
		loadingView.setVisibility(View.INVISIBLE);
		// 更新loadMoreView的显示
		switch ((Integer) refreshView.getTag()) {
			case 0:// 加载视图
				// Code 0 hides the view but keeps its space and leaves it enabled.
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
					// Code 2 shows the not-found state with the view disabled.
					refreshView.setEnabled(false);
				}
				break;
			default:
				break;
		}
	}
}
