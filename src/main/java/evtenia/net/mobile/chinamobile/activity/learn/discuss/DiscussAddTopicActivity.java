/*
 * Lets the user compose and publish a discussion topic with a title and a content field, an emoji
 * panel paged across four grids, and a photo picker whose chosen image is processed by a separate
 * worker started from onActivityResult. onCreate reads the train id and current user, then builds
 * the header, the footer and the face pager in that order. Whether the face panel is open is
 * stored in faceButton's tag (non-null means open), which the toggle, show and hide methods and
 * the back key read or set. submitTopic posts a serialised TopicRequest asynchronously, and the
 * outcome comes back through the ResponseCallback methods below.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import java.io.File;
import java.util.ArrayList;

import evtenia.net.banner.proto.message.request.TopicRequestProto.TopicRequest;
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

public class DiscussAddTopicActivity extends BaseActivity implements ResponseCallback  {
	
	 /**
	  * Screen density read in onCreate and passed to each ImageGridAdapter along with the icons.
	  */
	 float density;
	 Context context;
	 InputMethodManager inputMethodManager;
	 private LinearLayout mainHeadBackLyt;
	

	private LinearLayout sendLayout;
	
	 ViewSwitcher footViewSwitcher;
	 File photoFile;
	 /**
	  * Both image paths are written to and read back from the instance state under "theLarge" and
	  * "theThumbnail", so they survive the activity being recreated.
	  */
	 String largeImagePath;
	 String thumbnailPath;
	 EditText titleEdit;
	 EditText contentEdit;
	 private TextView mainHeadTitle;
	 
	private ImageView faceButton;
	private ImageView photoButton;
    
    long trainId;
    long userId;
    
    private MlsApplication application ;
    
    /**
     * The current user id encrypted with CryptoHelper.encryptFixed; it is set in onCreate and
     * carried across recreation.
     */
    String secretId;
    
    /**
     * Set true when submitTopic starts a request; cleared in onSuccess or when building the
     * request throws, and saved in the instance state.
     */
    boolean isLoading = false;
    
    private HttpRequest2 uploadTask = null;
    private CryptoHelper secretStore = null;
    /**
     * These listeners are built when the fields are initialised, before onCreate runs, and are
     * attached to views only in initFootViews.
     */
    private View.OnLongClickListener longClickListener = new ImageLongClickListener(this);
    private View.OnClickListener faceClickListener = new OpenPanelListener(this);
    private View.OnClickListener photoClickListener = new ToggleInputListener(this);
    
    private TextWatcher titleWatcher = new TitleLengthWatcher(this);
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_topic);
		
		// A missing "trainid" extra yields 0, which submitTopic treats as a topic owned by the
		// user rather than a train.
		trainId=this.getIntent().getLongExtra("trainid", 0);
		context = this;
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if ( secretStore == null ){
			secretStore = CryptoHelper.getInstance(this.getApplicationContext());
		}
		
		application = (MlsApplication)getApplication();
		this.userId = application.getUserInfo().getUserId();
		// Needs userId, so it must stay after the user info lookup.
		secretId = secretStore.encryptFixed(String.valueOf(this.userId));
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		density = dm.density;
		initHeader();
		initFootViews();
		// contentEdit is assigned in initFootViews, so this call has to come after it.
		inputMethodManager.showSoftInput(contentEdit, 0);
		initFacePager();
		
	}

	
	private void initHeader(){
		mainHeadBackLyt = (LinearLayout) findViewById(R.id.main_head_back_lyt);
		mainHeadBackLyt.setOnClickListener(new AddTopicCloseListener(this));
		mainHeadTitle = (TextView) findViewById(R.id.main_head_title);
		mainHeadTitle.setText("添加话题");
		sendLayout = (LinearLayout) findViewById(R.id.send_btn_lyt);
		sendLayout.setOnClickListener(new PublishTopicListener(this));
		
	}
	
	private LinearLayout pageSelectLayout;
	private ImageView pageIndicator0,pageIndicator1,pageIndicator2, pageIndicator3;
	private ViewPager facePager;
	private ArrayList<GridView> faceGrids;
	private void initFootViews(){
		footViewSwitcher = (ViewSwitcher)findViewById(R.id.add_topic_foot_viewswitcher);
		titleEdit = (EditText) findViewById(R.id.question_pub_title);
		contentEdit = (EditText) findViewById(R.id.question_pub_content);
		
		faceButton = (ImageView) findViewById(R.id.comment_pub_foot_face);
		photoButton = (ImageView) findViewById(R.id.comment_pub_foot_photo);
		faceButton.setOnClickListener(faceClickListener);
		photoButton.setOnClickListener(photoClickListener);
		titleEdit.setOnFocusChangeListener(new EditFocusListener(this));
		titleEdit.addTextChangedListener(titleWatcher);
		contentEdit.setOnClickListener(new HidePanelListener(this));
	}
	
	private void initFacePager(){
		pageSelectLayout = (LinearLayout)findViewById(R.id.page_select);
		pageIndicator0 = (ImageView)findViewById(R.id.page0_select);
		pageIndicator1 = (ImageView)findViewById(R.id.page1_select);
		pageIndicator2 = (ImageView)findViewById(R.id.page2_select);
		pageIndicator3 = (ImageView)findViewById(R.id.page3_select);
		facePager = (ViewPager)findViewById(R.id.viewpager);
		// With four pages, keeping up to three pages on either side of the current one keeps every
		// face grid alive while paging.
		facePager.setOffscreenPageLimit(3);
		LayoutInflater inflater = LayoutInflater.from(DiscussAddTopicActivity.this);
		faceGrids = new ArrayList<GridView>();
    	// Runs i = 1..4; each pass binds one icon/name array set, and the else branch covers the
    	// fourth set.
    	for (int i=1;i<=4;i++){
    		GridView gridView = (GridView)inflater.inflate(R.layout.face_grid, null);
    		if (i==1){
    			bindFaceGrid(gridView,FaceResources.faceIcons1,FaceResources.faceNames1);
    		} else if (i==2){
    			bindFaceGrid(gridView,FaceResources.faceIcons2,FaceResources.faceNames2);
    		} else if (i==3){
    			bindFaceGrid(gridView,FaceResources.faceIcons3,FaceResources.faceNames3);
    		} else {
    			bindFaceGrid(gridView,FaceResources.faceIcons4,FaceResources.faceNames4);
    		}
    		faceGrids.add(gridView);
    	}
		GridPagerAdapter adapter = new GridPagerAdapter(faceGrids);
    	facePager.setAdapter(adapter);
    	// The listener receives the four indicator images, one per face grid page.
    	facePager.setOnPageChangeListener(new PageIndicatorListener(this,pageIndicator0,pageIndicator1,pageIndicator2, pageIndicator3));
    }
	
	private void bindFaceGrid(GridView gridView, int[] faceIcons, String[] faceNames){
		// The icon array goes to both the adapter and the click listener, so a clicked position
		// maps to the matching icon and name.
		gridView.setAdapter(new ImageGridAdapter(context, faceIcons, density));
	 	gridView.setOnItemClickListener(new EmojiItemClickListener2(this,faceIcons, faceNames));
	}
	
	
   /**
    * Appends the literal text "<img src='filename'/>" with an ImageSpan over its whole length, so
    * the bitmap is shown while the submitted plain text keeps the tag. For example, "a.jpg" gives
    * an 18-character tag with the span covering 0 to 18.
    */
   final void insertImage(String filename, Bitmap bitmap){
	   BitmapDrawable drawable = new BitmapDrawable(bitmap);
	   // ImageSpan takes its size from the drawable's bounds, so they are set to the bitmap's
	   // pixel size.
	   drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
	   ImageSpan span = new ImageSpan(drawable,ImageSpan.ALIGN_BOTTOM );
	   String imageTag = "<img src='" + filename+ "'/>";
	   SpannableString spannable = new SpannableString(imageTag);
	   spannable.setSpan(span, 0, imageTag.length(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	   contentEdit.append(spannable);
   }

    /**
     * Setting the tag to 1 before toggling means toggleFacePanel always takes its non-null branch
     * here: the keyboard is shown and the panel is hidden.
     */
    final void onFaceButtonClick(){
		faceButton.setTag(1);
		toggleFacePanel();
    }
	
	private void showFacePanel(){
		faceButton.setImageResource(R.drawable.widget_bar_keyboard);
		faceButton.setTag(1);
		facePager.setVisibility(View.VISIBLE);
		pageSelectLayout.setVisibility(View.VISIBLE);
	}
	
	final void hideFacePanel(){
		faceButton.setImageResource(R.drawable.widget_bar_face);
		faceButton.setTag(null);
		facePager.setVisibility(View.GONE);
		pageSelectLayout.setVisibility(View.GONE);
	}
	
	/**
	 * A null tag means the panel is closed. In that case the keyboard is hidden first so it does
	 * not cover the panel; otherwise the keyboard comes back and the panel is hidden.
	 */
	final void toggleFacePanel(){
		Object tag = faceButton.getTag();
		if( tag == null ){
			inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
			showFacePanel();
			
		} else {
			inputMethodManager.showSoftInput(contentEdit, 0);
			hideFacePanel();
		}
	}
	
	
	/**
	 * The dialog is passed to both option listeners so that either one can close it once a source
	 * is chosen.
	 */
	final void showPhotoPickDialog(){
		
		   LayoutInflater inflater = LayoutInflater.from(this);
		   View dialogView = inflater.inflate(R.layout.photo_pick_dialog, null);
		   
		   TextView albumButton = (TextView) dialogView.findViewById(R.id.phone_album_btn);
		   TextView pictureButton = (TextView) dialogView.findViewById(R.id.phone_picture_btn);
		   
		   Dialog photoPickDialog = new Dialog(this, R.style.dialog);
		   photoPickDialog.setContentView(dialogView);
		   photoPickDialog.setCancelable(true);
		   photoPickDialog.show();
		   albumButton.setOnClickListener(new AlbumClickListener(this, photoPickDialog));
		   pictureButton.setOnClickListener(new CameraCaptureListener(this, photoPickDialog));
		   
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Only RESULT_OK results are handled; a cancelled pick shows no wait dialog. requestCode
		// is passed on so the worker can tell which source the data came from.
		if (resultCode == RESULT_OK) {
			ChooseLibraryFileHandler failureHandler = new ChooseLibraryFileHandler(this);
			ImageUploadHandler resultHandler = new ImageUploadHandler(this);
			//显示上传图片时等待对话框
			showWaitDialog(R.string.topic_detail_uploading_wait);
			new ImageProcessThread3(this, requestCode, data, failureHandler, resultHandler).start();
			
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		// While the face panel is visible, Back closes the panel and the event is consumed instead
		// of leaving the screen.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && facePager.getVisibility() == View.VISIBLE) {
			hideFacePanel();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Builds and sends the topic. With trainId 0 the request carries the user id and type 3;
	 * otherwise it carries the train id and type 1. Title and content are trimmed. If anything
	 * here throws, the loading flag is reset and a failure toast is shown.
	 */
	final void submitTopic(){
		try {
			isLoading = true;
			TopicRequest.Builder builder = TopicRequest.newBuilder();
			// without a train id the topic is posted under the user's id
			if(0 == trainId) {
				builder.setId(this.userId);
				builder.setType(3);
			} else {
				builder.setId(trainId);
				builder.setType(1);
			}
			builder.setTitle(titleEdit.getText().toString().trim());
			builder.setContent(contentEdit.getText().toString().trim());
			TopicRequest request = builder.build();
			
			// The activity is registered as the callback, so the result arrives in onSuccess,
			// enterOfflineMode or onCancelled.
			uploadTask = new HttpRequest2(AppConfig.newTopicUrl,null);
			uploadTask.setBody(request.toByteArray());
			uploadTask.setCallback(this);
			uploadTask.runAsync(this);
		} catch (Exception e){
			isLoading = false;
			dismissDialogs();
			Toast.makeText(this, "发表话题失败!", Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void onSuccess(byte[] data) {
		isLoading = false;
		dismissDialogs();
		if(data != null) {
			try {
				VoteResponse response =  VoteResponse.parseFrom(data);
				ResponseHeader header = response.getHeader();
				super.onSessionError(header);
				
				if(header.getStatus() == 1) {
					Toast.makeText(this, "发表话题成功!", Toast.LENGTH_SHORT).show();
					this.setResult(RESULT_FIRST_USER);
					this.finish();
				} else if(header.getStatus() == 0) {
					Toast.makeText(this, "发表话题失败!", Toast.LENGTH_SHORT).show();
				}
				
			} catch (Exception e){
				e.printStackTrace();
				dismissDialogs();
				Toast.makeText(this, "发表话题失败!", Toast.LENGTH_SHORT).show();
			}
		}
		// Runs on every path through onSuccess, so the wait dialog is closed even when data is
		// null or the status is neither 0 nor 1.
		dismissDialogs();
	}

	@Override
	public void enterOfflineMode() {
		dismissDialogs();
		Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancelled() {
		dismissDialogs();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d("DiscussAddTopicActivity", "onSaveInstanceState方法执行");
		outState.putLong("curTrainId", trainId);
		outState.putLong("userId", this.userId);
		outState.putString("secretId", this.secretId);
		
		outState.putString("theLarge", this.largeImagePath);
		outState.putString("theThumbnail", this.thumbnailPath);
		outState.putBoolean("isLoading", this.isLoading);
		
		Log.d("", String.valueOf(trainId)+largeImagePath+thumbnailPath+String.valueOf(isLoading));
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d("DiscussAddTopicActivity", "onRestoreInstanceState方法执行");
		// Each field saved in onSaveInstanceState is read back under the same key.
		if(savedInstanceState != null){
			trainId = savedInstanceState.getLong("curTrainId");
			this.userId = savedInstanceState.getLong("userId");
			// onRestoreInstanceState runs after onCreate, so application is already set here; the
			// restored user id is written back into the shared user info as well as this field.
			this.application.getUserInfo().setUserId(userId);
			this.secretId = savedInstanceState.getString("secretId");
			
			this.largeImagePath = savedInstanceState.getString("theLarge");
			this.thumbnailPath = savedInstanceState.getString("theThumbnail");
			this.isLoading = savedInstanceState.getBoolean("isLoading");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
}
