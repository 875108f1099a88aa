/*
 * Shows one topic's detail and its comment list, and a footer switches between them through a
 * ViewSwitcher. onCreate reads the topic and zone ids from the intent and stores the user id,
 * passed through CryptoHelper.encryptFixed, in secretId. It then builds the views in a fixed
 * order, requests the topic detail and resets the comment list. Each network call builds a
 * protobuf request, sends it through HttpRequest2.runAsync and hands the reply to a separate
 * callback class that calls back into the package-private show methods. Paging state (currentPage,
 * total, comments), the isLoading flag and the face button's tag, which marks whether the emoji
 * panel is open, are shared by these methods.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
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
import evtenia.net.proto.mobile.message.request.PostCommentProto.PostCommentRequest;
import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;
import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.learn.interact.adapter.CommentListAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.interact.adapter.GridPagerAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.interact.adapter.ImageGridAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.interact.widget.PageIndicatorListener;
import evtenia.net.mobile.chinamobile.model.TopicModel;
import evtenia.net.mobile.chinamobile.model.CommentModel.CommentItem;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.FaceResources;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.view.BadgeView;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

/**
 * Package-private members are reachable by the listener, runnable and callback classes in this
 * package that are given this activity.
 */
public class TopicDetailActivity extends BaseActivity {
	
	private ImageView refreshButton;
	private TextView errorText;
	private View headerView;
	private LinearLayout backButton;
	private TextView rightButton,titleText;

	private ViewSwitcher contentSwitcher;
	private ImageView detailFootButton,commentFootButton,upButton,downButton,faceButton,photoButton;
	ImageView pubImage;
	private ViewPager facePager;
	
	/**
	 * Four inflated grids, one per emoji page, handed in this order to GridPagerAdapter.
	 */
	private ArrayList<GridView> faceGrids;
	

	private LinearLayout pageSelect;
	private ImageView page0Dot, page1Dot, page2Dot,page3Dot;
	
	private RelativeLayout editBox;
	private TextView pubCommentButton;
	
	
	/**
	 * largeImageUrl and thumbnailUrl are saved and restored with instance state, but imageFile is
	 * not.
	 */
	File imageFile;
	String largeImageUrl,thumbnailUrl;
	

	//topic detail
	ImageView topicImage;
	TextView titleView,nameView,timeView,replyView;
	private WebView contentView;

	/**
	 * Both ids fall back to 0 when the intent lacks the extra.
	 */
	long topicId;
	long zoneId;
	String secretId;
	Context context;

	com.lidroid.xutils.BitmapUtils bitmapUtils;

	/**
	 * Screen density, which loadContent uses to turn the header width from pixels into CSS pixels.
	 */
	float density;
	
	//comment list
	XListView listView;
	ViewSwitcher footSwitcher;
	
	//下拉刷新最后一次更新数据的时间
	Date lastRefreshDate;
	
	EditText editText;
	
	//手机键盘
	InputMethodManager inputMethodManager;

	BadgeView commentBadge,upBadge,downBadge;
	
	/**
	 * Set only by switchTab and by onRestoreInstanceState, and restoring it does not change which
	 * child the switcher shows.
	 */
	int switchType = 1; //1:详情 2:评论
	/**
	 * Reset to 1 by reloadComments, and submitReply reads it to pick the start index.
	 */
	int currentPage = 1;
	/**
	 * showComments compares the adapter count against this value, so while it is 0 any count, even
	 * 0, marks the list as having no more data.
	 */
	int total = 0;
	
	private boolean isFirstLoad = true;
	/**
	 * Set true as each request starts; in this class it goes back to false only when building or
	 * sending a request throws.
	 */
	boolean isLoading = false;

	/**
	 * The same list object backs the adapter, so clearing or filling it changes what the list
	 * shows once notifyDataSetChanged runs.
	 */
	List<CommentItem> comments = new ArrayList<CommentItem>();
	/**
	 * Each request method overwrites this field, so it holds only the most recently started
	 * request.
	 */
	private HttpRequest2 requestTask = null;
	private HttpRequest2 pendingTask = null;

	/**
	 * Starts as an empty model, and onActivityResult reads its reply count.
	 */
	TopicModel.Topic topicModel= new TopicModel.Topic();

	CommentListAdapter adapter;

	private CryptoHelper cipherHelper = null;
	

	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_detail);
		
		
        
    // Setup order matters: initBadges attaches badges to buttons that initFooter looks up,
    // bindFaceGrid uses context set just below, and reloadComments touches views and the adapter
    // created by the init calls.
    Intent intent = getIntent();
    topicId = intent.getLongExtra("topicid", 0);
    zoneId = intent.getLongExtra("zoneid", 0);
    
    bitmapUtils = ((MlsApplication) this.getApplication()).getCourseBitmapUtils();
    context = this;
    if (cipherHelper == null)
			cipherHelper = CryptoHelper.getInstance(getApplicationContext());
    //在此获取到userid 加密
    long userId = ((MlsApplication) getApplication()).getUserInfo().getUserId();
		secretId = cipherHelper.encryptFixed(String.valueOf(userId));	
		DisplayMetrics metric = new DisplayMetrics();
		// The unused DisplayMetrics above is never filled; density comes from the resources'
		// metrics instead.
		density = getResources().getDisplayMetrics().density;

        initStatusViews();
        initHeader();
        initDetailViews();
        initFooter();
        initBadges();
        initCommentList();
        initFacePanel();
        loadTopicDetail();
        reloadComments();
	}
	
	
	
	@SuppressLint("InflateParams")
	private void initStatusViews() {
		// Both status overlays are added inside the comment list container, not over the whole
		// page; loadingRoot is the separate full-page loading view.
		loadingRoot = (RelativeLayout) findViewById(R.id.loadingView);
		detailLayout = (LinearLayout) findViewById(R.id.detailRl);
		contentContainer = (RelativeLayout) findViewById(R.id.xlist_layout);
		LayoutInflater inflater = LayoutInflater.from(this);
		loadingView = (FrameLayout) inflater.inflate(R.layout.clock_loading_layout, null);
		// -1 is the value of RelativeLayout.TRUE, so the loading view is centred. layoutParams is
		// a field initialised during construction, so it already exists here.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
		contentContainer.addView(loadingView, layoutParams);
		errorLayout=(RelativeLayout) inflater.inflate(R.layout.error_hand_layout,null);
		refreshButton = (ImageView) errorLayout.findViewById(R.id.refresh_hand_btn);
		errorText = (TextView) errorLayout.findViewById(R.id.txt_loading);
		contentContainer.addView(errorLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		//点击页面重新加载
		errorLayout.setOnClickListener(new LoadFirstPageClickListener(this));
	}

	private void initHeader() {
		headerView = findViewById(R.id.topic_detail_header);
		backButton = (LinearLayout) findViewById(R.id.main_head_back_lyt);
		backButton.setOnClickListener(new CloseActivityClickListener(this));
		titleText = (TextView) findViewById(R.id.main_head_title);
		titleText.setText("话题详情");
		rightButton = (TextView)findViewById(R.id.main_head_right_btn);
		rightButton.setText("刷新");
		rightButton.setOnClickListener(new ToggleClickListener(this));
	}
	
	private void initDetailViews() {
		topicImage = (ImageView)findViewById(R.id.topic_detail_imgs);
		titleView = (TextView)findViewById(R.id.topic_detail_title);
		nameView = (TextView)findViewById(R.id.topic_detail_name);
		timeView = (TextView)findViewById(R.id.topic_detail_dtime);
		replyView = (TextView)findViewById(R.id.topic_detail_reply);
		contentView = (WebView)findViewById(R.id.topic_detail_content);
		// JavaScript must be on, since the page built by loadContent resizes its images from an
		// onload script.
		contentView.getSettings().setJavaScriptEnabled(true);
		contentView.setBackgroundColor(Color.TRANSPARENT);
	}
	
	/**
	 * These listeners are built when the activity object is constructed, before onCreate has
	 * looked up any view, and initFooter attaches them.
	 */
	private View.OnClickListener detailClick = new SelectTabOneListener(this);
	private View.OnClickListener commentClick = new SelectTabTwoListener(this);
	private View.OnClickListener pubCommentClick = new SubmitTopicClickListener(this);
	private View.OnClickListener faceClick = new ReloadClickListener(this);
	private View.OnClickListener photoClick = new ToggleInputClickListener(this);
	private View.OnClickListener upClick = new VoteUpClickListener(this);
	private View.OnClickListener downClick = new VoteDownClickListener(this);
	private View.OnLongClickListener pubImageLongClick = new DeleteTopicImageLongClickListener(this);
	
	private void initFooter() {
		contentSwitcher=(ViewSwitcher)findViewById(R.id.topic_detail_viewswitcher);
		detailFootButton=(ImageView)findViewById(R.id.topic_detail_footbar_detail);
		// Starts disabled because the detail tab is shown first, which matches the state that
		// switchTab(1) sets.
		detailFootButton.setEnabled(false);
		commentFootButton=(ImageView)findViewById(R.id.topic_detail_footbar_commentlist);
		upButton =(ImageView)findViewById(R.id.topic_detail_footbar_up);
		downButton =(ImageView)findViewById(R.id.topic_detail_footbar_down);
		faceButton = (ImageView)findViewById(R.id.topic_detail_foot_face);
		pubImage =(ImageView)findViewById(R.id.topic_detail_pub_image);
		photoButton =(ImageView)findViewById(R.id.topic_detail_foot_photo);
		detailFootButton.setOnClickListener(detailClick);
		commentFootButton.setOnClickListener(commentClick);
		upButton.setOnClickListener(upClick);
		downButton.setOnClickListener(downClick);
		faceButton.setOnClickListener(faceClick);
		photoButton.setOnClickListener(photoClick);
		pubImage.setOnLongClickListener(pubImageLongClick);
		// toggleInputMode relies on this manager, so no toggle may happen before initFooter has
		// run.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		footSwitcher=(ViewSwitcher)findViewById(R.id.topic_detail_foot_viewswitcher);
		pubCommentButton =(TextView)findViewById(R.id.topic_detail_foot_pubcomment);
		pubCommentButton.setOnClickListener(pubCommentClick);
		editBox=(RelativeLayout)findViewById(R.id.topic_detail_footbar_editebox);
		editBox.setOnClickListener(new ShowInputClickListener(this));
		editText=(EditText)findViewById(R.id.topic_detail_foot_editer);
		editText.setOnClickListener(new ActionClickListener(this));
	}

	
	private void initBadges() {
		// The three badges are styled identically and each starts with the text 1.
		// onActivityResult later overwrites the comment badge.
		commentBadge = new BadgeView(this, commentFootButton);
	    commentBadge.setBackgroundResource(R.drawable.widget_count_bg2);
	    commentBadge.setIncludeFontPadding(false);
	    commentBadge.setGravity(Gravity.CENTER);
	    commentBadge.setTextSize(8);
	    commentBadge.setTextColor(Color.WHITE);
	    commentBadge.setText("1");
	    commentBadge.show();
	    upBadge = new BadgeView(this, upButton);
	    upBadge.setBackgroundResource(R.drawable.widget_count_bg2);
	    upBadge.setIncludeFontPadding(false);
	    upBadge.setGravity(Gravity.CENTER);
	    upBadge.setTextSize(8);
	    upBadge.setTextColor(Color.WHITE);
	    upBadge.setText("1");
	    upBadge.show();
	    downBadge = new BadgeView(this, downButton);
	    downBadge.setBackgroundResource(R.drawable.widget_count_bg2);
	    downBadge.setIncludeFontPadding(false);
	    downBadge.setGravity(Gravity.CENTER);
	    downBadge.setTextSize(8);
	    downBadge.setTextColor(Color.WHITE);
	    downBadge.setText("1");
	    downBadge.show();
	}

	
	private void initCommentList() {
		listView=(XListView)findViewById(R.id.comment_listview);
		// The adapter wraps the shared comments list rather than a copy of it.
		adapter=new CommentListAdapter(this,comments);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new ReplyItemClickListener(this));
    RefreshListener sListener = new RefreshListener(this);
    listView.setClickRefreshEnable(true);
    // 设置可以刷新
    listView.setPullRefreshEnable(true);
    // 设置可以加载更多
    listView.setPullLoadEnable(true);
    listView.setXListViewListener(sListener);
	}


	RelativeLayout loadingRoot;
	RelativeLayout errorLayout;
	private RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	private RelativeLayout contentContainer;
	FrameLayout loadingView;
	LinearLayout detailLayout;
	//加载完成后显示详情
	final void showDetailContent() {
		// Hides the full-page loading view and reveals the detail layout. This is separate from
		// loadingView, which covers only the comment list.
		loadingRoot.setVisibility(View.GONE);
		detailLayout.setVisibility(View.VISIBLE);
	}
	
	//加载完成后显示评论信息
	final void showComments() {
		loadingView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// Callbacks fill comments directly, so the adapter must be notified before its count is
		// read on the next line.
		adapter.notifyDataSetChanged();
		// For example, 20 loaded of a total of 45 keeps load-more active, while 45 of 45 marks the
		// end.
		listView.setNoMoreData(adapter.getCount() >= total);
		lastRefreshDate = new Date();
		listView.setRefreshTime(DateUtils.formatDate(lastRefreshDate));
	}
	
	final void showError() {
		loadingView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		// Clickable, so a tap runs LoadFirstPageClickListener; showEmpty differs only in being
		// non-clickable and in its text and image.
		errorLayout.setClickable(true);
		errorText.setText(R.string.error_hand_hint);
		refreshButton.setBackgroundResource(R.drawable.error_hand);
		errorLayout.setVisibility(View.VISIBLE);
	}
	
	final void showEmpty() {
		loadingView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		errorLayout.setClickable(false);
		errorText.setText(R.string.not_found_search_data);
		refreshButton.setBackgroundResource(R.drawable.not_found_serach_data_img);
		errorLayout.setVisibility(View.VISIBLE);
	}
	
	final void reloadComments() {
		// Shows the list's loading view and hides both the error view and the list until a show
		// method runs.
		errorLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		// The adapter, the backing list, total and the page counter are all reset before the
		// runnable is posted, so it starts from page 1 with nothing loaded.
		adapter.clear();
		total = 0;
		currentPage = 1;
		comments.clear();
		// new Handler() binds to the calling thread's looper, so this must be called on a thread
		// that has one, such as the main thread; RefreshRunnable runs 300 ms later.
		new Handler().postDelayed(new RefreshRunnable(this),300);
	}

	private void initFacePanel() {
		pageSelect = (LinearLayout) findViewById(R.id.page_select);
		page0Dot = (ImageView) findViewById(R.id.page0_select);
		page1Dot = (ImageView) findViewById(R.id.page1_select);
		page2Dot = (ImageView) findViewById(R.id.page2_select);
		page3Dot = (ImageView) findViewById(R.id.page3_select);

		facePager = (ViewPager) findViewById(R.id.viewpager);
		// A limit of 3 keeps every page within three positions of the current one, which with four
		// pages means all of them stay alive.
		facePager.setOffscreenPageLimit(3);
		LayoutInflater inflater = LayoutInflater.from(this);
		faceGrids = new ArrayList<GridView>();
		// Pages 1 to 3 take their matching FaceResources arrays, and the fourth pass falls to the
		// else branch.
		for (int i = 1; i <= 4; i++) {
			GridView grid = (GridView) inflater.inflate(R.layout.face_grid,null);
			if(i ==1 ){
				bindFaceGrid(grid, FaceResources.faceImages1, FaceResources.faceTexts1);
			}else if(i==2){
				bindFaceGrid(grid, FaceResources.faceImages2, FaceResources.faceTexts2);
			}else if(i==3){
				bindFaceGrid(grid, FaceResources.faceImages3, FaceResources.faceTexts3);
			}else {
				bindFaceGrid(grid, FaceResources.faceImages4, FaceResources.faceTexts4);
			}
			faceGrids.add(grid);
		}

		GridPagerAdapter pagerAdapter = new GridPagerAdapter(faceGrids);
		facePager.setAdapter(pagerAdapter);

		// The listener gets the four dots in page order.
		facePager.setOnPageChangeListener(new PageIndicatorListener(this,
				page0Dot, page1Dot, page2Dot, page3Dot));
	}
	
	private void bindFaceGrid(GridView grid, int[] pics, String[] sources) {
		// Uses the context field, which must already be set, as onCreate does before
		// initFacePanel.
		grid.setAdapter(new ImageGridAdapter(context, pics));
		grid.setOnItemClickListener(new EmojiItemClickListener(this, pics, sources));
	}
	
	final void switchTab(int tab) {
		// Tab 1 shows switcher child 0 (detail) and tab 2 shows child 1 (comments); any other
		// value changes nothing.
		switch(tab) {
				case 1:
					detailFootButton.setEnabled(false);
					commentFootButton.setEnabled(true);
					titleText.setText("话题详情");
					contentSwitcher.setDisplayedChild(0);
					switchType = 1;
					break;
				case 2:
					detailFootButton.setEnabled(true);
					commentFootButton.setEnabled(false);
					titleText.setText("评论列表");
					contentSwitcher.setDisplayedChild(1);
					switchType = 2;
					break;
		}
	}
	
	final void openKeyboard() {
		// Setting the tag first makes toggleInputMode take its else branch, which shows the soft
		// keyboard and hides the face panel.
		faceButton.setTag(1);
		toggleInputMode();
	}
	
	private void showFacePanel() {
		faceButton.setImageResource(R.drawable.widget_bar_keyboard);
		faceButton.setTag(1);
		facePager.setVisibility(View.VISIBLE);
		pageSelect.setVisibility(View.VISIBLE);
	}

	final void hideFacePanel() {
		faceButton.setImageResource(R.drawable.widget_bar_face);
		faceButton.setTag(null);
		facePager.setVisibility(View.GONE);
		pageSelect.setVisibility(View.GONE);
	}
	
	final void toggleInputMode() {
		// The tag is the mode flag. null means the panel is closed, so a toggle hides the keyboard
		// and opens the panel; any other value reverses this. showFacePanel and hideFacePanel keep
		// the tag in step with the panel.
		Object face = faceButton.getTag();
		if (face == null) {
			inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			showFacePanel();
		} else {
			inputMethodManager.showSoftInput(editText, 0);
			hideFacePanel();
		}
	}
	
	final void showPhotoPickDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View pickView = inflater.inflate(R.layout.photo_pick_dialog,null);
		TextView albumButton = (TextView) pickView.findViewById(R.id.phone_album_btn);
		TextView cameraButton = (TextView) pickView.findViewById(R.id.phone_picture_btn);
		Dialog pickDialog = new Dialog(this,R.style.dialog);
		pickDialog.setContentView(pickView);
		pickDialog.setCancelable(true);
		pickDialog.show();
		// Both listeners receive the dialog along with this activity.
		albumButton.setOnClickListener(new TopicGalleryPickListener(this,pickDialog));
		cameraButton.setOnClickListener(new TopicCameraCaptureListener(this,pickDialog));
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		// A RESULT_OK result of any request code starts image loading on a separate thread, which
		// is given the requestCode, the intent and the handler built here.
		if(RESULT_OK == resultCode) {
				UploadResultHandler resultHandler = new UploadResultHandler(this);
				showWaitDialog(R.string.topic_detail_uploading_wait);
				Thread loadImage = new ImageLoadThread(this,requestCode,data,resultHandler);
				loadImage.start();
		} else if(1 == resultCode && data != null) {
			int pubSuccess = data.getIntExtra("isreply",0);
			if(1 == pubSuccess) {
				// Shows the model's reply count plus one, but topicModel itself is not updated
				// here.
				replyView.setText(String.valueOf(topicModel.getReplyCount()+1));
				commentBadge.setText(String.valueOf(topicModel.getReplyCount()+1));
				reloadComments();
			}
		}
	}

	final void insertImage(String url,Bitmap addBitmap) {
		BitmapDrawable drawable = new BitmapDrawable(addBitmap);
		drawable.setBounds(0, 0, addBitmap.getWidth(), addBitmap.getHeight());
		ImageSpan span = new ImageSpan(drawable,ImageSpan.ALIGN_BOTTOM);
		// The edit text receives the full img tag text, and a single ImageSpan covering all of it
		// shows the bitmap in its place. submitComment sends this tag text, built from the server
		// domain plus url.
		StringBuilder builder = new StringBuilder("<img src='http://");
		builder.append(AppConfig.serverDomain).append(url).append("'/>");
		SpannableString spannable = new SpannableString(builder.toString());
		spannable.setSpan(span,0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		editText.append(spannable);
	}

	public void loadContent(String parms) {
		//20内边距
		int widthSpec = headerView.getWidth() - (int)(20 * density);
		// Example: header 720 px at density 2 gives 720 - 40 = 680 px, then (int)(680 / 2 + 0.5) -
		// 16 = 324 CSS pixels as the image width limit.
		int width = (int) (widthSpec / getResources().getDisplayMetrics().density + 0.5f) - 16;
		StringBuilder builder = new StringBuilder("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">");
		builder.append("<html> <head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=3\">");
		builder.append("<script type=\"text/javascript\">");
		// refreshImg(name) reassigns the src of each image whose src contains name, then resizes
		// it to the same width limit.
		builder.append("function refreshImg(name){ var images=document.getElementsByTagName(\"img\");   if(images!=null&&images.length>0){ for(var i=0;i<images.length;i++){if(images[i].src.indexOf(name)>-1){ images[i].src=images[i].src;AutoResizeImage(").append(width).append(",0,images[i]); } }}}");
		builder.append("function setImageAutoWith(){ var images=document.getElementsByTagName(\"img\"); if(images!=null&&images.length>0){ for(var i=0;i<images.length;i++){ AutoResizeImage(").append(width).append(",0,images[i]); } }}");
		// With maxHeight 0, only width limits the size. For example, a 648x400 image against a
		// limit of 324 gets ratio 0.5 and becomes 324x200, while images narrower than the limit
		// keep their size.
		builder.append("function AutoResizeImage(maxWidth,maxHeight,objImg){ var img = new Image(); img = objImg; var hRatio; var wRatio;var Ratio = 1; var w = img.width; var h = img.height; wRatio = maxWidth / w; hRatio = maxHeight / h; if (maxWidth ==0 && maxHeight==0){Ratio = 1; }else if (maxWidth==0){ if (hRatio<1) Ratio = hRatio; }else if (maxHeight==0){ if (wRatio<1) Ratio = wRatio;}else if (wRatio<1 || hRatio<1){ Ratio = (wRatio<=hRatio?wRatio:hRatio); } if (Ratio<1){ w = w * Ratio; h = h * Ratio; }  objImg.height = h; objImg.width = w; }");
		builder.append("</script>").append("</head><body onload=\"setImageAutoWith()\">");
		builder.append(parms);
		builder.append("</body></html>");
		// The base URL makes relative image paths in the content resolve against the server
		// domain.
		contentView.loadDataWithBaseURL("http://" + AppConfig.serverDomain, builder.toString(), "text/html", "utf-8", null);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back first closes the face panel. If the footer is in edit mode (child 1), it also
		// returns the footer to child 0, hides the edit text and consumes the key; otherwise the
		// default handling runs.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if(facePager.getVisibility() == View.VISIBLE) {
				hideFacePanel();
			} //end if face pager visible
			if(footSwitcher.getDisplayedChild() == 1) {
				footSwitcher.setDisplayedChild(0);
				editText.clearFocus();
				editText.setVisibility(View.GONE);
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	final void loadTopicDetail(){
		try{
			isLoading = true;
			// Requests the topic with type "1". The reply goes to TopicDetailCallback, and a
			// failure while building or sending only clears the flag and dismisses dialogs.
			LiveRequest.Builder builder = LiveRequest.newBuilder();
			builder.setTopicId(topicId);
			builder.setType(String.valueOf(1));		
			LiveRequest request = builder.build();
			requestTask = new HttpRequest2(AppConfig.topicDetailUrl, null);
			requestTask.setBody(request.toByteArray());
			requestTask.setCallback(new TopicDetailCallback(this));
			requestTask.runAsync(this);
		} catch (Exception e) {
			isLoading = false;
			dismissDialogs();			
		}
	}
	
	void loadReplyPage(String parseLevel) {
		try {			
			isLoading = true;	
			// Sends parseLevel as the request value to upTopicUrl, and the reply goes to
			// SupportCallback along with the same value.
			LiveRequest.Builder builder = LiveRequest.newBuilder();
			builder.setTopicId(topicId);
			builder.setType(String.valueOf(1));
			builder.setValue(parseLevel);
			LiveRequest request = builder.build();
			requestTask = new HttpRequest2(AppConfig.upTopicUrl, null);
			requestTask.setBody(request.toByteArray());
			requestTask.setCallback(new SupportCallback(this,parseLevel));
			requestTask.runAsync(this);
		} catch (Exception e) {
			isLoading = false;			
		}		
	}

	final void submitComment() {
		try {
			isLoading = true;	
			PostCommentRequest.Builder builder = PostCommentRequest.newBuilder();
			builder.setTopicId(topicId);
			// The text may hold img tags inserted by insertImage, and these are sent as plain
			// text.
			builder.setContent(editText.getText().toString());
			builder.setZoneId(zoneId);
			builder.setType(1);
			PostCommentRequest request = builder.build();
			requestTask = new HttpRequest2(AppConfig.commentsTopicUrl, null);
			requestTask.setBody(request.toByteArray());
			requestTask.setCallback(new CommentPostCallback(this));
			requestTask.runAsync(this);
		} catch (Exception e) {
			isLoading = false;			
		}		
	}

	public void submitReply(String appendMessage,String level,String params) {
		try{
			isLoading = true;
			ReplyRequest.Builder builder = ReplyRequest.newBuilder();
			builder.setTopicId(topicId);
			// The first page starts at index 1, and later pages continue after what is loaded; for
			// example, 20 comments already loaded gives start index 21.
			if(1==currentPage){
				builder.setStartIndex(1);
			}else{
				builder.setStartIndex(comments.size()+1);
			}
			// A non-numeric level makes parseInt throw, which the catch below turns into the error
			// view.
			builder.setLevel(Integer.parseInt(level));
			builder.setParams(params);
			ReplyRequest request = builder.build();
			requestTask = new HttpRequest2(AppConfig.commentsListUrl, null);
			requestTask.setBody(request.toByteArray());
			requestTask.setCallback(new CommentListCallback(this));
			requestTask.runAsync(this);
		}catch(Exception e){
			isLoading = false;
			showError();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d("TopicDetailActivity","onSaveInstanceState方法执行");
		// Only these scalar fields are saved; the comment list and topicModel are not.
		outState.putLong("curTopicId", topicId);
		outState.putLong("curZoneId", zoneId);
		outState.putString("secretId", secretId);
		outState.putString("theLarge", largeImageUrl);
		outState.putString("theThumbnail", thumbnailUrl);
		outState.putBoolean("isLoading", isLoading);
		outState.putFloat("density", density);
		outState.putInt("currentpage", currentPage);
		outState.putInt("total", total);
		outState.putInt("currentSwitchType", switchType);
		super.onSaveInstanceState(outState);
	}

	// 和上面的保存状态同时使用、可以从恢复后的Bundle对象中取出之前存入的值
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Android calls this after onStart, so it runs after onCreate's reloadComments has reset
		// currentPage and total, and it overwrites them with the saved values.
		Log.d("TopicDetailActivity","onRestoreInstanceState方法执行");
		if (savedInstanceState != null) {
			topicId = savedInstanceState.getLong("curTopicId");
			zoneId = savedInstanceState.getLong("curZoneId");
			secretId = savedInstanceState.getString("secretId");
			largeImageUrl = savedInstanceState.getString("theLarge");
			thumbnailUrl = savedInstanceState.getString("theThumbnail");
			isLoading = savedInstanceState.getBoolean("isLoading");
			density = savedInstanceState.getFloat("density");
			currentPage = savedInstanceState.getInt("currentpage");
			total = savedInstanceState.getInt("total");
			switchType = savedInstanceState.getInt("currentSwitchType");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
}
