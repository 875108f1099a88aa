/*
 * Shows one discussion topic and its comments, with a footer for voting, picking emoji or photos
 * and posting a comment. onCreate reads the topic from the intent, builds the views in a fixed
 * order and then requests the topic detail. Each request builds a protobuf message, sends it
 * through an HttpRequest2 and hands the reply to a callback object that gets this activity. Those
 * callbacks and the click listeners read and change the package-private fields (comments,
 * totalCount, currentPage, isLoading, the views). A ViewSwitcher shows either the detail page or
 * the comment list, and switchType records which one is shown.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.proto.mobile.message.request.PostCommentProto.PostCommentRequest;
import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.learn.interact.adapter.CommentListAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.interact.adapter.GridPagerAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.interact.adapter.ImageGridAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.interact.widget.PageIndicatorListener;
import evtenia.net.mobile.chinamobile.model.CommentModel.CommentItem;
import evtenia.net.mobile.chinamobile.model.TopicModel.Topic;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.FaceResources;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

/**
 * Most fields are package-private so the listener, runnable and callback classes, each built with
 * this activity, can reach them directly.
 */
public class DiscussTopicDetailActivity extends BaseActivity {
	   
	private ImageView upButton;//上投票按钮
	private ImageView downButton;//下投票按钮
	XListView commentListView;
	/**
	 * Set each time showCommentList runs and shown as the list's refresh time; saved and restored
	 * with the instance state.
	 */
	Date lastRefreshDate;
	CommentListAdapter commentAdapter;
	ViewSwitcher footSwitcher;	
	private RelativeLayout editBoxLayout;	
	EditText editText;
	private TextView publishButton;
	InputMethodManager inputMethodManager;
	private ImageView photoButton;	
	ImageView pubImage;	
	private ImageView faceButton;
	private ViewPager facePager;
	private ArrayList<GridView> faceGrids;//表情所有的分页
	private LinearLayout pageSelectLayout;//底部小圆点布局
	private ImageView page0Indicator;//第一页
	private ImageView page1Indicator;//第二页
	private ImageView page2Indicator;//第三页
	private ImageView page3Indicator;//第四页
	File photoFile;
	/**
	 * Saved and restored with the instance state together with thumbnailUrl.
	 */
	String largeImageUrl;
	String thumbnailUrl;
	ImageView topicImage;
	TextView titleView;
	TextView nameView;
	private TextView dtimeView;//创建时间
	private WebView contentWebView;
	Context context;
	private String title;
	private String creater;
	private String dtime;
	/**
	 * Taken in onCreate from the application's head-image BitmapUtils.
	 */
	com.lidroid.xutils.BitmapUtils bitmapUtils;
	
	private RelativeLayout listLayout;	
	LinearLayout detailLayout;	
	FrameLayout loadingView;	
	RelativeLayout loadingContainer;	
	RelativeLayout errorLayout;	
	private ImageView errorRefreshButton;	
	private TextView errorText;
	
	long topicId;//话题ID
	long trainId;//实训班ID
	long userId;//当前用户ID
	String secretId;//加密后的userID
	/**
	 * Screen density, used to turn dp into pixels when sizing the HTML content and passed to each
	 * emoji grid adapter.
	 */
	float density;
	/**
	 * When true, the back key sets RESULT_FIRST_USER as the result before finishing.
	 */
	boolean replied;
	private View headerView;
	private LinearLayout backLayout;  
	private TextView headerTitle;//标题
	private ImageButton headerRefreshButton;  
	private LinearLayout commentButton;
	TextView commentCountView;	
	TextView upCountView;	
	TextView downCountView;
	private ViewSwitcher contentSwitcher;
	private ImageView detailTab;
	private ImageView commentTab;
	int switchType = 1;//1代表【话题详情】，2代表【评论列表】
	//当前页码，默认加载第一页
	int currentPage = 1;
	//总记录数
	int totalCount = 0;
	//默认第一次加载
	private boolean firstLoad = true;	
	//是否正在加载
	boolean isLoading = false;
	/**
	 * Backs commentAdapter; reloadComments clears both before the first page is fetched again.
	 */
	List<CommentItem> comments = new ArrayList<CommentItem>();
	/**
	 * Each request method replaces this, so it holds only the most recent request.
	 */
	private HttpRequest2 requestTask = null;//初始化网络请求对象
	private HttpRequest2 secondaryTask = null;
	/**
	 * onActivityResult reads its comment count to show the new total after a reply.
	 */
	Topic currentTopic = new Topic();
	private CryptoHelper secretHelper = null;
	/**
	 * initStatusViews adds CENTER_IN_PARENT to these params before adding the loading spinner.
	 */
	private  RelativeLayout.LayoutParams loadingLayoutParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	
	/**
	 * Handler bound to this activity.
	 */
	private Handler handler = new SelectImageHandler(this);
	
	// 详情
	private View.OnClickListener detailTabListener = new FirstTabClickListener(this);
	// 评论
	private View.OnClickListener commentTabListener = new SecondTabClickListener(this);
	// 发表评论
	private View.OnClickListener publishListener = new SubmitTopicCommentClickListener(this);
	// 表情
	private View.OnClickListener faceToggleListener = new DetailActionClickListener(this);
	// 图片
	private View.OnClickListener photoListener = new HideKeyboardRefreshClickListener(this);
	// 上投票
	private View.OnClickListener upListener = new UpVoteClickListener(this);
	
	// 下投票
	private View.OnClickListener downListener = new DownVoteClickListener(this);
	//长按点击事件
	private View.OnLongClickListener longClickListener = new TopicImageLongClickListener(this);

	
	/**
	 * The init methods run in this order, and the topic request is sent only after every view and
	 * listener is bound, so its callback finds them ready.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discuss_topic_detail);

		// A missing extra gives 0. A trainId of 0 later makes publishComment send the user id with
		// source type 3.
		topicId = getIntent().getLongExtra("topicid", 0);
		trainId = getIntent().getLongExtra("trainid", 0);
		
		title = getIntent().getStringExtra("title");
		creater = getIntent().getStringExtra("creater");
		dtime = getIntent().getStringExtra("dtime");
		//图片加载
		bitmapUtils = ((MlsApplication) getApplication()).getHeadBitmapUtils();		
		// Must be set before initFacePanel, because setupFaceGrid passes context to each
		// ImageGridAdapter.
		context = this;
		
		if(secretHelper == null) {
			secretHelper =  CryptoHelper.getInstance(getApplicationContext());
		}
		userId = ((MlsApplication)getApplication()).getUserInfo().getUserId();
		// secretHelper is assigned just above, so encryption of the user id can rely on it here.
		secretId = secretHelper.encrypt(String.valueOf(userId));
		DisplayMetrics metric = new DisplayMetrics();
		density = getResources().getDisplayMetrics().density;
	
		// Adds the loading and error overlays that the show* methods switch between.
		initStatusViews();
		initHeader();
		initContentViews();
		initFooter();
		initPlaceholder();
		initCommentList();
		initFacePanel();
		loadTopicDetail();
	}
	
	/**初始化加载等待及错误提示视图*/
	private void initStatusViews() {
		// This loading container is part of the layout and is hidden by showDetail. It is separate
		// from the inflated loadingView below, which covers the comment list.
		loadingContainer = (RelativeLayout) findViewById(R.id.loadingView);
		detailLayout = (LinearLayout) findViewById(R.id.detailRl);
		//总的
		listLayout = (RelativeLayout) findViewById(R.id.xlist_layout);
		//进度等待转圈
		LayoutInflater inflater = LayoutInflater.from(this);
		loadingView = (FrameLayout) inflater.inflate(R.layout.clock_loading_layout, null);
		loadingLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		// The spinner and the error layout are both stacked on listLayout. The error layout fills
		// the parent, so it covers the list when visible.
		listLayout.addView(loadingView, loadingLayoutParams);
		//点击刷新页面
		errorLayout = (RelativeLayout) inflater.inflate(R.layout.error_hand_layout, null);
		//点击刷新按钮
		errorRefreshButton = (ImageView) errorLayout.findViewById(R.id.refresh_hand_btn);
		errorText = (TextView) errorLayout.findViewById(R.id.txt_loading);
		listLayout.addView(errorLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		//刷新点击事件
		errorLayout.setOnClickListener(new LoadFirstPageClickListener(this));
	}

	
	/**绑定头菜单页面*/
	private void initHeader() {
		headerView = findViewById(R.id.topic_detail_header);
		backLayout = (LinearLayout) findViewById(R.id.main_head_back_lyt);  
		//列表返回
		backLayout.setOnClickListener(new BackClickListener(this));  
		headerTitle = (TextView) findViewById(R.id.main_head_title);  
		// Initial title matches tab type 1, the detail tab that starts visible.
		headerTitle.setText("话题详情");
		headerRefreshButton = (ImageButton) findViewById(R.id.mycourse_detail_refresh_btn); 
		headerRefreshButton.setOnClickListener(new ToggleClickListener(this));  
	}
	
	/**初始化绑定层及图片组件*/
	private void initContentViews() {
		topicImage = (ImageView) findViewById(R.id.topic_detail_imgs);//图片
		titleView = (TextView) findViewById(R.id.topic_detail_title);//标题
		nameView = (TextView) findViewById(R.id.topic_detail_name);//创建人
		dtimeView = (TextView) findViewById(R.id.topic_detail_dtime);//创建时间
		contentWebView = (WebView) findViewById(R.id.topic_detail_content);
		commentCountView = (TextView) findViewById(R.id.discuss_topic_detail_comment_size);
		upCountView = (TextView) findViewById(R.id.topic_detail_footbar_upcount_size);
		downCountView = (TextView) findViewById(R.id.topic_detail_footbar_downcount_size);
		
		commentButton = (LinearLayout) findViewById(R.id.discuss_topic_detail_comment_btn);
		commentButton.setOnClickListener(new OpenCommentListClickListener(this));
		
		// JavaScript is on because loadContentHtml injects script functions that resize images
		// when the page loads.
		contentWebView.getSettings().setJavaScriptEnabled(true);
		contentWebView.setBackgroundColor(Color.TRANSPARENT);
		// 填充头部各个控件内容
		titleView.setText(title);
		nameView.setText(creater);
		dtimeView.setText(dtime);
	}
	
	/**初始化列表层底部菜单栏*/
	private void initFooter() {
		contentSwitcher = (ViewSwitcher) findViewById(R.id.topic_detail_viewswitcher);
		detailTab = (ImageView) findViewById(R.id.topic_detail_footbar_detail);
		// The active tab is kept disabled. The detail tab starts active, matching switchType 1.
		detailTab.setEnabled(false);
		commentTab = (ImageView) findViewById(R.id.topic_detail_footbar_commentlist);
		upButton = (ImageView) findViewById(R.id.topic_detail_footbar_up);
		downButton = (ImageView) findViewById(R.id.topic_detail_footbar_down);
		faceButton = (ImageView) findViewById(R.id.topic_detail_foot_face);//表情
		pubImage = (ImageView) findViewById(R.id.topic_detail_pub_image);
		photoButton = (ImageView) findViewById(R.id.topic_detail_foot_photo);
		//底部对应的事件
		detailTab.setOnClickListener(detailTabListener);
		commentTab.setOnClickListener(commentTabListener);
		// 绑定上投票的短事件
		upButton.setOnClickListener(upListener);
		// 绑定下投票的短事件
		downButton.setOnClickListener(downListener);
		// 绑定表情事件
		faceButton.setOnClickListener(faceToggleListener);
		// 绑定照相事件
		photoButton.setOnClickListener(photoListener);
		//绑定长按事件
		pubImage.setOnLongClickListener(longClickListener);
		//输入法
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		footSwitcher = (ViewSwitcher) findViewById(R.id.topic_detail_foot_viewswitcher);
		publishButton = (TextView) findViewById(R.id.topic_detail_foot_pubcomment);		
		publishButton.setOnClickListener(publishListener);
		editBoxLayout = (RelativeLayout) findViewById(R.id.topic_detail_footbar_editebox);
		// Tapping the edit box area or the text field goes to its own listener rather than only
		// focusing the field.
		editBoxLayout.setOnClickListener(new ShowInputClickListener(this));
		editText = (EditText) findViewById(R.id.topic_detail_foot_editer);		
		editText.setOnClickListener(new ReloadClickListener(this));
	}
	
	private void initPlaceholder() {
	}
	
	/**初始化评论列表*/
	private void initCommentList() {
		commentListView = (XListView) findViewById(R.id.comment_listview);
		// 设置评论列表适配器
		commentAdapter = new CommentListAdapter(this, comments);
		commentListView.setAdapter(commentAdapter);
		commentListView.setOnItemClickListener(new ReplyItemClickListener(this));	 
		// Tap, pull-to-refresh and pull-to-load-more are all enabled, and DiscussRefreshListener
		// receives those events.
		commentListView.setClickRefreshEnable(true);	
		commentListView.setPullRefreshEnable(true);
		commentListView.setPullLoadEnable(true);
		commentListView.setXListViewListener(new DiscussRefreshListener(this));
	}
	
	//加载详情页面
	final void showDetail() {
		// Hides the layout's own loading container, not the spinner over the comment list.
		loadingContainer.setVisibility(View.GONE);
		detailLayout.setVisibility(View.VISIBLE);
	}	
	
	//评论列表
	final void showCommentList() {
		loadingView.setVisibility(View.GONE);
		commentListView.setVisibility(View.VISIBLE);
		commentAdapter.notifyDataSetChanged();
		// Load-more is disabled once the adapter holds at least totalCount items; for example 20
		// shown of 20 disables it. With totalCount 0 this is always true.
		commentListView.setNoMoreData(commentAdapter.getCount() >= totalCount);
		lastRefreshDate = new Date();
		commentListView.setRefreshTime(DateUtils.formatDate(lastRefreshDate));
	}	
	
	final void showError() {
		// showError and showEmpty share the same overlay and differ only in text, image and
		// whether a tap reloads.
		loadingView.setVisibility(View.GONE);
		commentListView.setVisibility(View.GONE);
		errorLayout.setClickable(true);
		errorText.setText(R.string.error_hand_hint);
		errorRefreshButton.setBackgroundResource(R.drawable.error_hand);
		errorLayout.setVisibility(View.VISIBLE);
	}	
	
	final void showEmpty() {
		loadingView.setVisibility(View.GONE);
		commentListView.setVisibility(View.GONE);
		errorLayout.setClickable(false);
		errorText.setText(R.string.not_found_search_data);
		errorRefreshButton.setBackgroundResource(R.drawable.not_found_serach_data_img);
		errorLayout.setVisibility(View.VISIBLE);
	}	
	
	final void reloadComments() {
		errorLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		commentListView.setVisibility(View.GONE);
		// The adapter, the list and both counters are reset so the next fetch starts again at page
		// 1 with start index 1.
		commentAdapter.clear();
		totalCount = 0;
		currentPage = 1;
		comments.clear();
		// The first page is loaded by LoadPageRunnable 300 ms later, while the spinner is already
		// showing.
		new Handler().postDelayed(new LoadPageRunnable(this), 300);
	}
	
	//表情公共项
	private void initFacePanel() {
		pageSelectLayout = (LinearLayout) findViewById(R.id.page_select);
		page0Indicator = (ImageView) findViewById(R.id.page0_select);
		page1Indicator = (ImageView) findViewById(R.id.page1_select);
		page2Indicator = (ImageView) findViewById(R.id.page2_select);
		page3Indicator = (ImageView) findViewById(R.id.page3_select);
		facePager = (ViewPager) findViewById(R.id.viewpager);//表情分页
		// With four pages and a limit of 3, every emoji page stays created while swiping.
		facePager.setOffscreenPageLimit(3);//设置预留分页，向左右各拓展指定页数
		LayoutInflater inflater = LayoutInflater.from(this);		
		faceGrids = new ArrayList<GridView>();
		//遍历4页表情
		for (int i = 1; i <= 4; i++) {
			GridView grid = (GridView) inflater.inflate(R.layout.face_grid, null);
			//绑定表情公共属性
			if (i == 1) {				
				setupFaceGrid(grid, FaceResources.faceImages1, FaceResources.faceNames1);
			} else if (i == 2) {
				setupFaceGrid(grid, FaceResources.faceImages2, FaceResources.faceNames2);
			} else if (i == 3) {
				setupFaceGrid(grid, FaceResources.faceImages3, FaceResources.faceNames3);
			} else {
				setupFaceGrid(grid, FaceResources.faceImages4, FaceResources.faceNames4);
			}
			//将所有分页添加到faceGrids
			faceGrids.add(grid);
		}
		GridPagerAdapter pagerAdapter = new GridPagerAdapter(faceGrids);
		facePager.setAdapter(pagerAdapter);		
		//注册翻页监听器，切换底部小圆点
		facePager.setOnPageChangeListener(new PageIndicatorListener(this, page0Indicator, page1Indicator, page2Indicator, page3Indicator));
	}
	
	//设置对应表情信息对象
	private void setupFaceGrid(GridView gridView, int[] imgResIdArray, String[] faceNames) {	
		gridView.setAdapter(new ImageGridAdapter(context, imgResIdArray, density));//表情适配器
		// The click listener gets the same image and name arrays as the adapter, so a tapped grid
		// position maps to both.
		gridView.setOnItemClickListener(new TopicEmojiItemClickListener(this, imgResIdArray, faceNames));//表情监听器
	}

	//切换话题详情和评论列表
	final void switchTab(int tabType) {
		// Any other tabType leaves the tabs, title and switchType unchanged.
		switch(tabType) {
		case 1:
			detailTab.setEnabled(false);
			commentTab.setEnabled(true);
			headerTitle.setText("话题详情");
			contentSwitcher.setDisplayedChild(0);
			switchType = 1;
			break;
		case 2:
			detailTab.setEnabled(true);
			commentTab.setEnabled(false);
			headerTitle.setText("评论列表");
			contentSwitcher.setDisplayedChild(1);
			switchType = 2;
			break;	
		}
	}
	
	//表情键盘转换
	final void onFaceToggle() {
		// With the tag set to 1 first, toggleInputMode always takes its second branch here: it
		// shows the keyboard and hides the emoji panel.
		faceButton.setTag(1);
		toggleInputMode();
	}	

	//显示表情
	private void showFacePanel() {
		// The button shows the keyboard icon while the panel is open. The tag set below is what
		// toggleInputMode reads as the panel state.
		faceButton.setImageResource(R.drawable.widget_bar_keyboard);
		faceButton.setTag(1);
		facePager.setVisibility(View.VISIBLE);
		pageSelectLayout.setVisibility(View.VISIBLE);
	}
	
	//隐藏表情
	final void hideFacePanel() {
		faceButton.setImageResource(R.drawable.widget_bar_face);
		faceButton.setTag(null);
		facePager.setVisibility(View.GONE);
		pageSelectLayout.setVisibility(View.GONE);
	}
	
	final void toggleInputMode() {		
		// A null tag means the emoji panel is closed: the keyboard is hidden and the panel opened.
		// Otherwise the keyboard is shown and the panel closed.
		if(faceButton.getTag() == null) {
			inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);			
			showFacePanel();
		} else {
			inputMethodManager.showSoftInput(editText, 0);
			hideFacePanel();
		}
	}
	
	//选择图片来源对话框
	final void showPhotoDialog() {
		View dialogView = LayoutInflater.from(this).inflate(R.layout.photo_pick_dialog, null);
		TextView albumButton = (TextView) dialogView.findViewById(R.id.phone_album_btn);
		TextView pictureButton = (TextView) dialogView.findViewById(R.id.phone_picture_btn);
		Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(dialogView);
		dialog.setCancelable(true);
		dialog.show();
		// Both buttons receive the dialog itself; the picked or captured image comes back through
		// onActivityResult.
		albumButton.setOnClickListener(new PickImageClickListener2(this, dialog));
		pictureButton.setOnClickListener(new CaptureImageClickListener(this, dialog));
	}
	
	/**上传图片*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On success a wait dialog is shown and ImageProcessThread2 processes the returned data on
		// its own thread. It reports through the file handler and the upload result handler.
		if (Activity.RESULT_OK == resultCode) {
			LibraryFileHandler fileHandler = new LibraryFileHandler(this);
			UploadResultHandler3 resultHandler = new UploadResultHandler3(this);
			showWaitDialog(R.string.topic_detail_uploading_wait);
			new ImageProcessThread2(this, requestCode, data, fileHandler, resultHandler).start();
		} else if(Activity.RESULT_FIRST_USER == resultCode) {
			if(data != null && 1 == data.getIntExtra("isreply", 0)) {
				commentCountView.setText(String.valueOf(currentTopic.getCommentCount()+1));
				reloadComments();
			}
		}
	}
	
	/**在输入框中插入图片*/
	final void insertImageSpan(String filePath, Bitmap imageBitmap) {		
		BitmapDrawable drawable = new BitmapDrawable(imageBitmap);
		drawable.setBounds(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight());
		ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
		// The span covers the whole img tag, so the editor shows the bitmap while the text itself
		// stays the HTML tag. publishComment sends that tag as part of the comment content.
		String imgHtml = "<img src='" + filePath + "'/>";
		SpannableString spannable = new SpannableString(imgHtml);
		spannable.setSpan(span, 0, imgHtml.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		editText.append(spannable);
	}
	
	public void loadContentHtml(String htmlCode) {
		// Content width in pixels is the header width minus 20 dp. This relies on the header
		// having been laid out, since getWidth is 0 before layout.
		int contentWidth = headerView.getWidth() - (int) (20 * density);
		// Converted back to dp with rounding, then 16 is taken off. For example, a header 720 px
		// wide at density 2 gives 720-40=680 px, then 680/2+0.5 = 340 dp, then 324.
		int imageMaxWidth = (int)(contentWidth / getResources().getDisplayMetrics().density + 0.5f);
		imageMaxWidth = imageMaxWidth - 16;
		// The page runs setImageAutoWith on load. AutoResizeImage is called with maxHeight 0, so
		// it shrinks only images wider than the limit and keeps the aspect ratio; for example,
		// 648x400 with a limit of 324 becomes 324x200. refreshImg(name) reloads the images whose
		// src contains name and resizes them again.
		String webContent = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 " + 
				"Transitional//EN\"><html> <head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=3\">" + 
				"<script type=\"text/javascript\">" + 
				"function refreshImg(name){ var images=document.getElementsByTagName(\"img\");   if(images!=null&&images.length>0){ " + 
				"for(var i=0;i<images.length;i++){if(images[i].src.indexOf(name)>-1){ images[i].src=images[i].src;" + 
				"AutoResizeImage(" + imageMaxWidth + ",0,images[i]); } }}}" +
				"function setImageAutoWith(){ var images=document.getElementsByTagName(\"img\"); if(images!=null&&images.length>0){ " +
				"for(var i=0;i<images.length;i++){ AutoResizeImage(" + imageMaxWidth + ",0,images[i]); } }}" +
				"function AutoResizeImage(maxWidth,maxHeight,objImg){ var img = new Image(); img = objImg; var hRatio;" +
				" var wRatio;var Ratio = 1; var w = img.width; var h = img.height; " + 
				"wRatio = maxWidth / w; hRatio = maxHeight / h; " +
				"if (maxWidth ==0 && maxHeight==0){Ratio = 1; }else if (maxWidth==0){ " +
				"if (hRatio<1) Ratio = hRatio; }else if (maxHeight==0){ if (wRatio<1) Ratio = wRatio;}else if (wRatio<1 || hRatio<1){ " +
				"Ratio = (wRatio<=hRatio?wRatio:hRatio); } if (Ratio<1){ w = w * Ratio; h = h * Ratio; } " +
				" objImg.height = h; objImg.width = w; }" +
				
				"</script></head><body onload=\"setImageAutoWith()\">" + htmlCode + "</body></html>"; 
		// The server domain is the base URL, so relative image paths in the content resolve
		// against it.
		contentWebView.loadDataWithBaseURL("http://" + AppConfig.serverDomain, webContent, "text/html", "utf-8", null);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// While the emoji panel is open, back only closes the panel and the event is consumed.
			if(facePager.getVisibility() == View.VISIBLE) {
				hideFacePanel();
				return true;
			} else if(replied) {
				setResult(Activity.RESULT_FIRST_USER);
				finish();
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	final void loadTopicDetail() {
		try { 
			isLoading = true;
			LiveRequest.Builder builder = LiveRequest.newBuilder();
			builder.setTopicId(topicId);
			// Both the detail and the load requests send type "1".
			builder.setType(String.valueOf(1));
			LiveRequest liveRequest = builder.build();
			requestTask = new HttpRequest2(AppConfig.topicDetailUrl, null);
			requestTask.setBody(liveRequest.toByteArray());
			requestTask.setCallback(new TopicDetailCallback(this));
			requestTask.runAsync(this);
		} catch (Exception e) {
			isLoading = false;
			// If building or sending fails, the loading flag is cleared and any dialogs are
			// dismissed; TopicDetailCallback handles the reply otherwise.
			dismissDialogs();
		}
	}
	
	void loadCommentPage(String theFirstCommentID) {
		try {
			isLoading = true;
			LiveRequest.Builder builder = LiveRequest.newBuilder();
			builder.setTopicId(topicId);
			builder.setType(String.valueOf(1));
			// Sent to upTopicUrl with the given comment id. ReplyCallback receives the same id,
			// and a failure only clears isLoading.
			builder.setFirstCommentId(theFirstCommentID);
			LiveRequest request = builder.build();
			requestTask = new HttpRequest2(AppConfig.upTopicUrl, null);
			requestTask.setBody(request.toByteArray());
			requestTask.setCallback(new ReplyCallback(this, theFirstCommentID));
			requestTask.runAsync(this);
		} catch (Exception e) {
			isLoading = false;
		}
	}
	
	/**提交话题评论*/
	final void publishComment() {
		try {
			isLoading = true;
			PostCommentRequest.Builder builder = PostCommentRequest.newBuilder();
			builder.setTopicId(topicId);//评论的话题ID
			builder.setContent(editText.getText().toString());
			// Without a training class the user id is the source with type 3; otherwise the
			// trainId is the source with type 1.
			if(trainId == 0) {
				builder.setSourceId(userId);//没有实训班时传userId
				builder.setSourceType(3);
			} else {
				builder.setSourceId(trainId);//有实训班时传trainId
				builder.setSourceType(1);
			}
			PostCommentRequest request = builder.build();
			requestTask = new HttpRequest2(AppConfig.commentsTopicUrl, null);
			requestTask.setBody(request.toByteArray());
			requestTask.setCallback(new PostCallback(this));
			requestTask.runAsync(this);
		} catch (Exception e) {
			isLoading = false;
		}
	}
	
	//请求评论列表，第一页从1开始，之后从已加载条数之后开始
	public void submitReply(String replyTo, String parentId, String message) {
		try {
			isLoading = true;
			ReplyRequest.Builder builder = ReplyRequest.newBuilder();
			builder.setTopicId(topicId);// 评论的话题ID
			// For example, on page 2 with 20 comments loaded, the start index is 21.
			if(1 == currentPage) {
				builder.setStartIndex(1);
			} else {
				builder.setStartIndex(comments.size() + 1);
			}
			// A parentId that is not a decimal int, or is out of int range, throws
			// NumberFormatException. The catch then shows the error overlay.
			builder.setParentId(Integer.parseInt(parentId));
			builder.setMessage(message);
			builder.setReplyType(2);
			ReplyRequest request = builder.build();
			requestTask = new HttpRequest2(AppConfig.commentsListUrl, null);
			requestTask.setBody(request.toByteArray());
			requestTask.setCallback(new CommentListCallback(this));
			requestTask.runAsync(this);
		} catch (Exception e) {
			isLoading = false;
			showError();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState){
		Log.d("DiscussTopicDetailActivity", "onSaveInstanceState方法执行");
		// Only these scalar fields are saved. The comment list, the loaded topic and the text
		// being typed are not in the bundle.
		outState.putLong("curTopicId", topicId); 
		outState.putLong("curTrainId", trainId);
		outState.putLong("userId", userId);
		outState.putString("curCreateTimes", dtime);
		outState.putString("curCreater", creater);
		outState.putString("curTitle", title);
		outState.putString("secretId", secretId);
		outState.putString("theLarge", largeImageUrl);
		outState.putString("theThumbnail", thumbnailUrl);
		outState.putBoolean("isLoading", isLoading);
		outState.putSerializable("mDate", lastRefreshDate);
		outState.putInt("currentSwitchType", switchType);
		outState.putInt("currentpage", currentPage);
		outState.putFloat("density", density);
		// The superclass saves the view hierarchy state after these entries are added.
		super.onSaveInstanceState(outState);
	}  
	   
	@Override  
	protected void onRestoreInstanceState(Bundle savedInstanceState) {  
		Log.d("DiscussTopicDetailActivity", "onRestoreInstanceState方法执行");
		// Android calls this after onCreate. The detail request has already been sent with the
		// intent's ids, and the header texts were set from the intent values, so the restored
		// fields only take effect for later calls.
		if(savedInstanceState != null){
			topicId = savedInstanceState.getLong("curTopicId");
			trainId = savedInstanceState.getLong("curTrainId");
			userId = savedInstanceState.getLong("userId");
			dtime = savedInstanceState.getString("curCreateTimes");
			creater = savedInstanceState.getString("curCreater");
			title = savedInstanceState.getString("curTitle");
			secretId = savedInstanceState.getString("secretId");
			largeImageUrl = savedInstanceState.getString("theLarge");
			thumbnailUrl = savedInstanceState.getString("theThumbnail");
			isLoading = savedInstanceState.getBoolean("isLoading");
			lastRefreshDate = (Date) savedInstanceState.getSerializable("mDate");		
			switchType = savedInstanceState.getInt("currentSwitchType");
			currentPage = savedInstanceState.getInt("currentpage");
			density = savedInstanceState.getFloat("density");
		}	
		super.onRestoreInstanceState(savedInstanceState);  
	}
}
