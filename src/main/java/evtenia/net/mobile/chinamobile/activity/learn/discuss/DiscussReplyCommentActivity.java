/*
 * Shows a reply screen for a discussion post: the quoted post (author name, time, avatar and HTML
 * body in a WebView) sits above an input box where the user types a reply, picks emoji from a
 * four-page grid and attaches images. onCreate reads the intent extras, then builds the header,
 * input area, quoted content and emoji pager in that order. The emoji button's tag holds the panel
 * state: null means hidden, 1 means shown. Submitting sends a protobuf PostCommentRequest through
 * HttpRequest2 with this activity as the ResponseCallback, and onSuccess finishes the screen with
 * RESULT_FIRST_USER when the response header status is 1.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;

import evtenia.net.proto.mobile.message.request.PostCommentProto.PostCommentRequest;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.banner.proto.VoteResponseProto.VoteResponse;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.learn.interact.adapter.GridPagerAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.interact.adapter.ImageGridAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.interact.widget.PageIndicatorListener;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.FaceResources;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;

public class DiscussReplyCommentActivity extends BaseActivity implements ResponseCallback{
	
	private LinearLayout backLayout;
	private ImageButton refreshButton;
	private TextView titleView, nameView, timeView;
	private WebView quoteView;
	private ImageView avatarView;

	EditText contentEdit;
	ImageView imagePreview;
	private ViewPager facePager;
	private ArrayList<GridView> faceGrids;
	private ImageView page0Indicator, page1Indicator, page2Indicator,page3Indicator;
	private ImageView faceButton;
	private ImageView photoButton;
	private LinearLayout pageIndicator;
	
	Context context;
	 
	File imageFile;
	InputMethodManager inputMethodManager;
	private BitmapUtils bitmapUtils;
	
	/**
	 * Set while a reply request is being built or sent; cleared on failure and in onSuccess.
	 */
	private boolean submitting  = false;
	private HttpRequest2 uploadTask = null;
	private CryptoHelper helper = null;
	/**
	 * Encrypted form of the user id, made by CryptoHelper.encryptFixed in onCreate and kept across
	 * state saves.
	 */
	String secretId;
	/**
	 * Image paths that are not set here but are saved and restored with the instance state.
	 */
	String  largeImagePath, thumbnailPath;
	int screenWidth;
	long topicId , trainId , userId;
	String refContent, title, content, createImage, createTime;
	Handler handler = new ReplyPhotoErrorHandler(this);		
	float density;	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_comment);
	
		Bundle bundle = getIntent().getExtras(); 
		topicId = bundle.getLong("topicid", 0);
		trainId = bundle.getLong("trainid", 0);
		refContent = bundle.getString("refContent");
		title = bundle.getString("title");
		content = bundle.getString("content");
		createImage = bundle.getString("createimg");
		createTime = bundle.getString("createtime");
		
		context = this;
		
		// 获取输入法控制类
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);		
		
		// On a new instance helper is always null here, so the shared instance is always fetched
		// on first create.
		if(null == helper){
			helper = CryptoHelper.getInstance(this.getApplicationContext());
		}
		userId = ((MlsApplication)this.getApplication()).getUserInfo().getUserId();
		// Needs the logged-in user from MlsApplication; getUserInfo() must already be set when
		// this screen opens.
		secretId = helper.encryptFixed(String.valueOf(userId));
		
		// 获取手机屏幕密度和宽度
		DisplayMetrics metrics = new DisplayMetrics();
		// Replaces the empty DisplayMetrics with the resources' metrics, which supply density and
		// widthPixels.
		metrics = getResources().getDisplayMetrics(); 
		density = metrics.density;
		screenWidth = metrics.widthPixels;

		bitmapUtils = ((MlsApplication)getApplication()).getHeadBitmapUtils();
		
		// 初始化页面
		initHead();
		initInput();
		initContent();
		// Must follow the lines that set context and density, because bindFaceGrid passes both to
		// each grid adapter.
		initFacePager();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A visible panel is hidden again on resume, which also resets the button icon and clears
		// its tag.
		if (facePager.getVisibility() == View.VISIBLE) {
			hideFacePanel();
		}
	}

	private void initHead(){
		backLayout = (LinearLayout) this.findViewById(R.id.main_head_back_lyt);
		backLayout.setOnClickListener(new CancelClickListener(this));
		
		titleView = (TextView) this.findViewById(R.id.main_head_title);
		titleView.setText("回复帖子");
		
		refreshButton = (ImageButton) this.findViewById(R.id.mycourse_detail_refresh_btn);
		// The header's refresh button is reused as the submit button, with an OK drawable.
		refreshButton.setBackgroundResource(R.drawable.ok);
		refreshButton.setOnClickListener(new SubmitCommentClickListener(this));
		
	}
	
	private void initContent(){
		nameView = (TextView) this.findViewById(R.id.reply_comment_name);
		quoteView = (WebView) this.findViewById(R.id.comment_pub_quote);
		avatarView = (ImageView) this.findViewById(R.id.reply_comment_imgs);
		timeView = (TextView) this.findViewById(R.id.reply_comment_dtime);

		nameView.setText(title);
		timeView.setText(createTime);
		
		// JavaScript is needed because the page built by loadContent resizes its images from a
		// script run by the body's onload.
		quoteView.getSettings().setJavaScriptEnabled(true);
		quoteView.setBackgroundColor(Color.TRANSPARENT); //设置背景色
  		loadContent(content);

		bitmapUtils.display(avatarView, createImage);
	}
	
	private void initInput(){
		contentEdit = (EditText) this.findViewById(R.id.comment_pub_content);
		faceButton = (ImageView) this.findViewById(R.id.comment_pub_foot_face);
		imagePreview = (ImageView) this.findViewById(R.id.comment_pub_image);
		photoButton = (ImageView)this.findViewById(R.id.comment_pub_foot_photo);

		faceButton.setOnClickListener(faceClickListener);
	    photoButton.setOnClickListener(photoClickListener);

		imagePreview.setOnLongClickListener(longClickListener);
		
		contentEdit.setOnTouchListener(new HideKeyboardTouchListener(this));
	}

	/**
	 * These listeners are field initializers, so they exist before onCreate calls initInput, even
	 * though they come after it in the source.
	 */
	private View.OnLongClickListener longClickListener = new ReplyImageLongClickListener(this);
	private View.OnClickListener faceClickListener = new ReplyActionClickListener(this);
	
	private View.OnClickListener photoClickListener = new InputActionClickListener(this);

	private void initFacePager(){
		pageIndicator = (LinearLayout) this.findViewById(R.id.page_select);	
	    page0Indicator = (ImageView) findViewById(R.id.page0_select);
	    page1Indicator = (ImageView) findViewById(R.id.page1_select);
	    page2Indicator = (ImageView) findViewById(R.id.page2_select);
	    page3Indicator = (ImageView) findViewById(R.id.page3_select);

	    facePager = (ViewPager)findViewById(R.id.viewpager);
	    // With a limit of 3 pages on each side and only four pages, every page stays created while
	    // swiping.
	    facePager.setOffscreenPageLimit(3);
	    LayoutInflater inflater = LayoutInflater.from(this);
	    faceGrids = new ArrayList<GridView>();
	    // Pages 1 to 4 take the matching FaceResources image and text arrays, and the list order
	    // sets the page order that the four indicators follow.
	    for (int i = 1; i <= 4; i++) {
	    	GridView faceGrid = (GridView)inflater.inflate(R.layout.face_grid,null);
	    	if(i == 1){
	    		bindFaceGrid(faceGrid,FaceResources.faceImages1,FaceResources.faceTexts1);
	    	}else if(i == 2){
	    		bindFaceGrid(faceGrid,FaceResources.faceImages2,FaceResources.faceTexts2);
	    	}else if(i == 3){
	    		bindFaceGrid(faceGrid,FaceResources.faceImages3,FaceResources.faceTexts3);
	    	}else{
	    		bindFaceGrid(faceGrid,FaceResources.faceImages4,FaceResources.faceTexts4);
	    	}
	    	faceGrids.add(faceGrid);	
	    }
		GridPagerAdapter faceAdapter = new GridPagerAdapter(faceGrids);
		facePager.setAdapter(faceAdapter);		   
		// 翻页指示器
		facePager.setOnPageChangeListener(new PageIndicatorListener(this,page0Indicator,page1Indicator,page2Indicator,page3Indicator));
	}
	
	private void bindFaceGrid(GridView faceGrid, int[] faceImgResources, String[] faceTextResources){	 	       
	    faceGrid.setAdapter(new ImageGridAdapter(context,faceImgResources,density));
	    // The listener receives both arrays, so a clicked position can be mapped to its image and
	    // its text.
	    faceGrid.setOnItemClickListener(new ReplyEmojiItemClickListener(this, faceImgResources, faceTextResources));
	}
	
	/**
	 * Wraps the post's HTML in a page whose script shrinks wide images to fit the screen. Example:
	 * 1080 px wide at density 3 gives (1080 - 90) / 3 + 0.5 = 330.5, cast to 330 dp, so
	 * imageMaxWidth is "314". AutoResizeImage is called with maxHeight 0, so only the width ratio
	 * applies, and only when it is below 1: a 628 x 400 image becomes 314 x 200, and narrower
	 * images keep their size. refreshImg reassigns the src of images whose URL contains the name
	 * to reload them, then resizes them again.
	 */
	public void loadContent(String content) {
	    /*
	     * 图片自适应显示的最大宽度：由屏幕宽度（像素）减去边距后换算为dp
	     */ 
	    int contentWidth = (int) ((screenWidth - ((int) (30 * density)))/getResources().getDisplayMetrics().density + 0.5f);
	    String imageMaxWidth = contentWidth - 16 +"";
		
	    String htmlHead ="<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">" +
	    		"<html> <head>" 
				+"<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=3\">" 
				+"<script type=\"text/javascript\">"
				+	"function refreshImg(name){ "
					+"var images=document.getElementsByTagName(\"img\");   "
					+"if(images!=null&&images.length>0){ "
						+"for(var i=0;i<images.length;i++){"
							+"if(images[i].src.indexOf(name)>-1){ "
								+"images[i].src=images[i].src;"
								+"AutoResizeImage("+imageMaxWidth+",0,images[i]); "
							+"} }}}"
				
				+"function setImageAutoWith(){ "
					+"var images=document.getElementsByTagName(\"img\"); "
					+"if(images!=null&&images.length>0){ "
						+"for(var i=0;i<images.length;i++){ "
							+"AutoResizeImage("+imageMaxWidth+",0,images[i]); }"
					+" }"
				+"}"
		
		+"function AutoResizeImage(maxWidth,maxHeight,objImg){ "
			+"var img = new Image(); img = objImg; var hRatio; var wRatio;var Ratio = 1; var w = img.width; var h = img.height; wRatio = maxWidth / w; hRatio = maxHeight / h; "
			+"if (maxWidth ==0 && maxHeight==0){Ratio = 1; }else if (maxWidth==0){ if (hRatio<1) Ratio = hRatio; }else if (maxHeight==0){ if (wRatio<1) Ratio = wRatio;}"
					+"else if (wRatio<1 || hRatio<1){ Ratio = (wRatio<=hRatio?wRatio:hRatio); } if (Ratio<1){ w = w * Ratio; h = h * Ratio; }  objImg.height = h; objImg.width = w; }"
		+"</script></head>"
		+"<body onload=\"setImageAutoWith()\">";
		
		String finalContent = htmlHead+content;
		finalContent += "</body></html>";
		
		// The base URL makes relative image and link paths in the post resolve against the app's
		// server domain.
		quoteView.loadDataWithBaseURL("http://"+AppConfig.serverDomain, finalContent, "text/html", "utf-8",null);
	}
	
	/**
	 * Setting the tag to 1 first makes toggleFacePanel take its hide branch, so this always ends
	 * with the keyboard requested and the panel hidden.
	 */
	final void prepareFacePanel(){
		faceButton.setTag(1);
		toggleFacePanel();
	}
	
	private void showFacePanel(){
		faceButton.setImageResource(R.drawable.widget_bar_keyboard);
		faceButton.setTag(1);
		facePager.setVisibility(View.VISIBLE);
		pageIndicator.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 收起表情面板。
	 */
	final void hideFacePanel(){
		faceButton.setImageResource(R.drawable.widget_bar_face);
		faceButton.setTag(null);
		facePager.setVisibility(View.GONE);
		pageIndicator.setVisibility(View.GONE);
	}
	
	/**
	 * 切换表情面板。
	 */
	final void toggleFacePanel(){
		// A null tag means the panel is closed: hide the keyboard and open the panel. Otherwise
		// bring the keyboard back and close the panel, so only one of the two is shown at a time.
		if(faceButton.getTag() == null){
			inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);		
			showFacePanel();		
		}else{
			inputMethodManager.showSoftInput(contentEdit, 0);
			hideFacePanel();
		}
	}
	
	final void showPhotoPickDialog(){
		LayoutInflater inflater = LayoutInflater.from(this);
	    View photoView = inflater.inflate(R.layout.photo_pick_dialog, null); 

		TextView albumButton = (TextView) photoView.findViewById(R.id.phone_album_btn);
		TextView pictureButton = (TextView) photoView.findViewById(R.id.phone_picture_btn);
		
		// Both buttons' listeners receive this dialog instance along with the activity.
		final Dialog photoDialog = new Dialog(this,R.style.dialog);
		photoDialog.setContentView(photoView);
		photoDialog.setCancelable(true);
		photoDialog.show();
				
		albumButton.setOnClickListener(new PickImageClickListener(this, photoDialog));
		pictureButton.setOnClickListener(new ReplyCameraClickListener(this, photoDialog));
	}
	
    /**
     * 接收选图或拍照返回的结果，并在后台处理上传。
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {  	
    	    // Cancelled or failed picks do nothing. On success the wait dialog is shown before the
    	    // worker thread starts, and the two handlers take its error and upload results back to
    	    // the activity.
    	    if (resultCode == RESULT_OK){
    	    
    	    	ReplyLibraryErrorHandler libHandler = new ReplyLibraryErrorHandler(this);
    	    	UploadResultHandler2 resultHandler = new UploadResultHandler2(this);
    			showWaitDialog(R.string.topic_detail_uploading_wait);
    			new ImageProcessThread(this,requestCode, data,libHandler,resultHandler).start();
    	    }
    }
    	    	
	/**
	 * 在输入框末尾插入图片。
	 * @param path
	 * @param bitmap
	 */
	final void insertImage(String path, Bitmap bitmap){
		//get layout rect for image span
        BitmapDrawable drawable = new BitmapDrawable(bitmap); 
        // The drawable is bounded to the bitmap's pixel size, so the preview appears in the text
        // at full bitmap resolution.
        drawable.setBounds(0,0, bitmap.getWidth(), bitmap.getHeight());
        
        //set span on string
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        // The span covers the whole tag, so the box shows the bitmap while getText().toString()
        // still returns the "<img src='...'/>" markup that submitReply sends as the reply content.
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span.
        String imageTag = "<img src='"+path+"'/>";
        SpannableString spannable = new SpannableString(imageTag);
        spannable.setSpan(span, 0, imageTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        	
        contentEdit.append(spannable);  
	}
	
    /**
     * 重写dispatchKeyEvent，表情面板显示时〔返回〕键先收起面板。
     */
    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;
		// While the emoji panel is visible, Back is consumed to close the panel and does not reach
		// the default handling that would leave the screen.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& facePager.getVisibility() == View.VISIBLE){
			hideFacePanel();
			ret = true;
		}else{
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}	
    
	/**
	 * 提交评论
	 */
	final void submitReply(){
		try{
			submitting = true;
			
			/****构造结构对象****/
			PostCommentRequest.Builder builder = PostCommentRequest.newBuilder();
			builder.setTopicId(topicId);
			// A trainId of 0 (missing from the extras) posts against the user with target type 3.
			// Any other value posts against that training class with target type 1.
			if(0 == trainId){
				builder.setTargetId(userId);
				builder.setTargetType(3);
			}
			else{
				// 培训班
				builder.setTargetId(trainId);
				builder.setTargetType(1);
			}
			
			// The content is the box's raw text, including any inserted image tags.
			builder.setContent(contentEdit.getText().toString());
			builder.setRefContent(refContent);
			
			PostCommentRequest uploadRequest = builder.build();
			
			/***准备发送****/
			uploadTask = new HttpRequest2(AppConfig.commentsTopicUrl, null);
			uploadTask.setBody(uploadRequest.toByteArray());
			uploadTask.setCallback(this);
			// The request runs asynchronously; its outcome arrives through onSuccess,
			// enterOfflineMode or onCancelled on this activity.
			uploadTask.runAsync(this);
		}catch(Exception ex){
			// A failure while building or starting the request resets the flag, closes dialogs and
			// shows the failure toast, so the user can try again.
			submitting  = false;
			ex.printStackTrace();
			dismissDialogs();
			Toast.makeText(DiscussReplyCommentActivity.this, "回复失败！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(byte[] data) {
		submitting  = false;
    	dismissDialogs();
		if(data!= null){
			try{
				// The body is parsed as a VoteResponse only to read its shared ResponseHeader
				// status.
				ResponseHeader responseHeader = VoteResponse.parseFrom(data).getHeader();
				int status = responseHeader.getStatus();
				// Status 1 returns RESULT_FIRST_USER to the caller and closes the screen. Status 0
				// shows a failure toast and keeps the draft. Any other status closes the dialogs
				// without a message.
				if(1 == status){
					Toast.makeText(DiscussReplyCommentActivity.this, "回复成功！", Toast.LENGTH_SHORT).show();
					setResult(RESULT_FIRST_USER);
					finish();
				}else if(0 == status){
					Toast.makeText(DiscussReplyCommentActivity.this, "回复失败！", Toast.LENGTH_SHORT).show(); 
				}
				
			}catch(Exception ex){
				ex.printStackTrace();
				dismissDialogs();
			}
		}
		dismissDialogs();
	}

	@Override
	public void enterOfflineMode() {
		Toast.makeText(DiscussReplyCommentActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
		dismissDialogs();
	}

	@Override
	public void onCancelled() {
		dismissDialogs();
	}

	 @Override
     protected void onSaveInstanceState(Bundle outState){  
		 Log.d("DiscussReplyCommentActivity", "onSaveInstanceState方法执行");
		 // These keys differ from the intent extra names, so only onRestoreInstanceState reads
		 // them back.
		 outState.putLong("curTopicId", topicId);
		 outState.putLong("curTrainId",trainId);
		 outState.putLong("userId",userId);
		 outState.putString("curContent",content);
		 outState.putString("curCreateImg",createImage);
		 outState.putString("curCreateTime",createTime);
		 outState.putString("curRefContent",refContent);
		 outState.putString("curTitle",title);
		 
		 outState.putString("secretId",secretId);
		 
		 outState.putString("theLarge",largeImagePath);
		 outState.putString("theThumbnail",thumbnailPath);
		 outState.putInt("screenWidth",screenWidth);
		 super.onSaveInstanceState(outState); 
   }
	 
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState){  
		Log.d("DiscussReplyCommentActivity", "onRestoreInstanceState方法执行");
		// Restore runs after onCreate has read the intent, so these saved values replace the ones
		// taken from the extras.
		if(savedInstanceState!=null){
			topicId=savedInstanceState.getLong("curTopicId"); 
			trainId = savedInstanceState.getLong("curTrainId");
			userId=savedInstanceState.getLong("userId");
			content = savedInstanceState.getString("curContent");
			createImage = savedInstanceState.getString("curCreateImg");
			createTime = savedInstanceState.getString("curCreateTime");
			refContent = savedInstanceState.getString("curRefContent");
			title = savedInstanceState.getString("curTitle");			
			secretId = savedInstanceState.getString("secretId");
			largeImagePath = savedInstanceState.getString("theLarge");
			thumbnailPath = savedInstanceState.getString("theThumbnail");
			screenWidth = savedInstanceState.getInt("screenWidth");
		}
		super.onRestoreInstanceState(savedInstanceState);  
	}    
}
