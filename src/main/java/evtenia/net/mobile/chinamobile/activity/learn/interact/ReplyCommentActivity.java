/*
 * Lets the user write a reply to one topic and posts it to the server. The quoted topic appears
 * above an edit box that has an emoticon pager and photo insertion. onCreate reads the topic
 * fields from the intent and derives secretId from the user id. It then builds the header, input
 * bar, quote view and four emoticon pages, in that order. The face button's tag records the active
 * input mode: null means keyboard, non-null means the emoticon panel. insertImage adds an uploaded
 * image as an HTML image tag with an inline preview. submitReply sends the edit text as a
 * PostCommentRequest, and onSuccess finishes with result code 1 when the server reports code 1.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import com.lidroid.xutils.BitmapUtils;
import evtenia.net.proto.mobile.message.request.PostCommentProto.PostCommentRequest;
import evtenia.net.proto.mobile.message.request.PostCommentProto.PostCommentRequest;
import evtenia.net.banner.proto.VoteResponseProto.VoteResponse;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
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

public class ReplyCommentActivity extends BaseActivity implements ResponseCallback {

	private ImageView faceButton;

	private ImageView photoButton;

	private LinearLayout pageIndicator;

	private ImageView page0Dot;

	private ImageView page1Dot;

	private ImageView page2Dot;

	private ImageView page3Dot;

	private ViewPager facePager;

	private ArrayList<GridView> faceGrids;

	EditText contentEdit;

	ImageView imageButton;

	InputMethodManager inputMethodManager;

	/**
	 * Guards submitReply against a second send; every callback and any failure while sending clear
	 * it.
	 */
	private boolean isSubmitting = false;

	long topicId;

	long zoneId;

	String title;

	String createImg;

	String createTime;

	String content;

	String refContent;

	Context context;

	private HttpRequest2 requestTask = null;

	private CryptoHelper cryptoHelper = null;

	private LinearLayout backLayout;

	private TextView rightButton;

	private TextView titleView;

	private TextView nameView;

	private WebView quoteView;

	private ImageView quoteImageView;

	private TextView timeView;

	private BitmapUtils bitmapUtils;

	/**
	 * Screen width in pixels and display density; loadQuote uses them to size quoted images, and
	 * the emoticon grids take the density.
	 */
	int screenWidth;
	float density;

	/**
	 * User id encrypted by CryptoHelper.encryptFixed, kept across recreation through the instance
	 * state.
	 */
	String secretId;

	File imageFile;

	String largeImageUrl;
	String thumbnailUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_comment);

		// All topic fields come from intent extras; the topic and zone ids default to 0 when
		// absent.
		Bundle bundle = this.getIntent().getExtras();
		topicId = bundle.getLong("topicid", 0);
		zoneId = bundle.getLong("zoneid", 0);
		refContent = bundle.getString("refContent");
		title = bundle.getString("title");
		content = bundle.getString("content");
		createImg = bundle.getString("createimg");
		createTime = bundle.getString("createtime");

		this.context = this;
		this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (cryptoHelper == null) {
			cryptoHelper = CryptoHelper
					.getInstance(getApplicationContext());
		}
		// The logged-in user's id from the application object is turned into secretId through the
		// fixed encryption.
		long userid = ((MlsApplication) getApplication()).getUserInfo().getUserId();
		secretId = cryptoHelper.encryptFixed(String.valueOf(userid));

		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		density = dm.density;
		screenWidth = dm.widthPixels;

		bitmapUtils = ((MlsApplication) getApplication()).getCourseBitmapUtils();

		this.initHeader();
		this.initInputBar();
		this.initQuote();
		this.initFacePager();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen always starts in keyboard mode, with the emoticon panel closed.
		if (this.facePager.getVisibility() == View.VISIBLE) {
			hideFacePanel();
		}
	}

	private void initHeader() {
		this.backLayout = (LinearLayout) this
				.findViewById(R.id.main_head_back_lyt);
		this.backLayout.setOnClickListener(new BackClickListener(this));

		this.titleView = (TextView) this.findViewById(R.id.main_head_title);
		this.titleView.setText("回复帖子");

		this.rightButton = (TextView) this
				.findViewById(R.id.main_head_right_btn);
		this.rightButton.setText("发表");
		this.rightButton.setOnClickListener(new ReplySubmitClickListener(this));
	}

	private void initQuote() {
		this.nameView = (TextView) this.findViewById(R.id.reply_comment_name);
		this.quoteView = (WebView) this.findViewById(R.id.comment_pub_quote);
		this.quoteImageView = (ImageView) this
				.findViewById(R.id.reply_comment_imgs);
		this.timeView = (TextView) this.findViewById(R.id.reply_comment_dtime);

		this.nameView.setText(title);
		this.timeView.setText(createTime);

		// JavaScript must stay enabled, because loadQuote's page resizes images from its body
		// onload script.
		this.quoteView.getSettings().setJavaScriptEnabled(true);
		this.quoteView.setBackgroundColor(Color.TRANSPARENT);

		this.loadQuote(content);

		// The author image is loaded through the application's shared BitmapUtils.
		this.bitmapUtils.display(quoteImageView, createImg);
	}

	private void initInputBar() {
		contentEdit = (EditText) this.findViewById(R.id.comment_pub_content);
		faceButton = (ImageView) this.findViewById(R.id.comment_pub_foot_face);
		imageButton = (ImageView) this.findViewById(R.id.comment_pub_image);
		photoButton = (ImageView) this.findViewById(R.id.comment_pub_foot_photo);

		faceButton.setOnClickListener(faceClickListener);
		photoButton.setOnClickListener(photoClickListener);
		imageButton.setOnLongClickListener(imageLongClickListener);

		contentEdit.setOnClickListener(new ReplyCancelClickListener(this));
	}

	private void initFacePager() {
		pageIndicator = (LinearLayout) findViewById(R.id.page_select);
		page0Dot = (ImageView) findViewById(R.id.page0_select);
		page1Dot = (ImageView) findViewById(R.id.page1_select);
		page2Dot = (ImageView) findViewById(R.id.page2_select);
		page3Dot = (ImageView) findViewById(R.id.page3_select);

		facePager = (ViewPager) findViewById(R.id.viewpager);
		// A limit of 3 keeps all four emoticon pages alive, since the current page plus three
		// neighbours covers the whole pager.
		facePager.setOffscreenPageLimit(3);

		LayoutInflater inflater = LayoutInflater.from(this);
		this.faceGrids = new ArrayList<GridView>();
		// Four pages; page i takes the i-th id and name arrays from FaceResources.
		for (int i = 1; i <= 4; ++i) {
			GridView gridView = (GridView) inflater.inflate(
					R.layout.face_grid, null);
			if (i == 1) {
				setupFaceGrid(gridView, FaceResources.faceIds1,
						FaceResources.faceNames1);
			} else if (i == 2) {
				setupFaceGrid(gridView, FaceResources.faceIds2,
						FaceResources.faceNames2);
			} else if (i == 3) {
				setupFaceGrid(gridView, FaceResources.faceIds3,
						FaceResources.faceNames3);
			} else {
				setupFaceGrid(gridView, FaceResources.faceIds4,
						FaceResources.faceNames4);
			}
			faceGrids.add(gridView);
		}

		GridPagerAdapter adapter = new GridPagerAdapter(faceGrids);
		facePager.setAdapter(adapter);
		// The listener gets all four dots so it can mark the visible page.
		facePager.setOnPageChangeListener(new PageIndicatorListener(this,
				page0Dot, page1Dot, page2Dot, page3Dot));
	}

	private void setupFaceGrid(GridView gridView, int[] faceIds,
			String[] faceNames) {
		// The ids and names go to the click listener as a pair, so a clicked grid position picks
		// an image and name at the same index.
		gridView.setAdapter(new ImageGridAdapter(context, faceIds, density));
		gridView.setOnItemClickListener(new InsertEmoticonListener(this,
				faceIds, faceNames));
	}

	/**
	 * Wraps the quoted HTML in a page whose script scales every img down to fit the text column.
	 * The target width is in CSS pixels: screen width minus 30 dp, converted back to dp, rounded
	 * and reduced by 16. For a 1080 px screen at density 3: (1080 - 90) / 3 + 0.5 = 330.5,
	 * truncated to 330, minus 16 gives 314.
	 */
	public void loadQuote(String html) {
		int itemWitdh = (int) ((screenWidth - (int) (30 * density)) / getResources().getDisplayMetrics().density + 0.5f) - 16;
		// AutoResizeImage is called with maxHeight 0, so only width limits the size. A 628-wide
		// image gets ratio 314/628 = 0.5 and both sides halve; narrower images keep ratio 1.
		html = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"><html> "
				+ "<head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=3\">"
				+ "<script type=\"text/javascript\">"
				+ "function refreshImg(name){ var images=document.getElementsByTagName(\"img\");  "
				+ " if(images!=null&&images.length>0){ "
				+ "for(var i=0;i<images.length;i++){if(images[i].src.indexOf(name)>-1){ images[i].src=images[i].src;"
				+ "AutoResizeImage("
				+ itemWitdh
				+ ",0,images[i]); } }}}"
				+ "function setImageAutoWith(){ "
				+ "var images=document.getElementsByTagName(\"img\"); "
				+ "if(images!=null&&images.length>0){ for(var i=0;i<images.length;i++){ "
				+ "AutoResizeImage("
				+ itemWitdh
				+ ",0,images[i]); }"
				+ " }}function AutoResizeImage(maxWidth,maxHeight,objImg){ var img = new Image(); "
				+ "img = objImg; var hRatio; var wRatio;var Ratio = 1; "
				+ "var w = img.width; var h = img.height; wRatio = maxWidth / w; hRatio = maxHeight / h; if (maxWidth ==0 && maxHeight==0){Ratio = 1; "
				+ "}else if (maxWidth==0){ if (hRatio<1) Ratio = hRatio; "
				+ "}else if (maxHeight==0){ if (wRatio<1) Ratio = wRatio;"
				+ "}else if (wRatio<1 || hRatio<1){ Ratio = (wRatio<=hRatio?wRatio:hRatio); } "
				+ "if (Ratio<1){ w = w * Ratio; h = h * Ratio; } "
				+ " objImg.height = h; objImg.width = w; }"
				+ "</script></head><body onload=\"setImageAutoWith()\">" + html;
		html = html + "</body></html>";

		// Using the server domain as base URL lets relative image paths in the quote resolve
		// against the server.
		quoteView.loadDataWithBaseURL("http://" + AppConfig.serverDomain, html, "text/html",
				"utf-8", null);
	}

	/**
	 * The tag is set first, so toggleInputMode always takes its keyboard branch here: the soft
	 * keyboard opens and the panel closes.
	 */
	final void onFaceClicked() {
		faceButton.setTag(1);
		toggleInputMode();
	}

	private void showFacePanel() {
		faceButton.setImageResource(R.drawable.widget_bar_keyboard);
		faceButton.setTag(1);
		facePager.setVisibility(View.VISIBLE);
		pageIndicator.setVisibility(View.VISIBLE);
	}

	final void hideFacePanel() {
		faceButton.setImageResource(R.drawable.widget_bar_face);
		faceButton.setTag(null);
		facePager.setVisibility(View.GONE);
		pageIndicator.setVisibility(View.GONE);
	}

	/**
	 * A null tag means keyboard mode, so the keyboard is hidden and the panel shown; any other tag
	 * reverses that.
	 */
	final void toggleInputMode() {
		if (faceButton.getTag() == null) {
			this.inputMethodManager.hideSoftInputFromWindow(
					contentEdit.getWindowToken(), 0);
			showFacePanel();
		} else {
			inputMethodManager.showSoftInput(contentEdit, 0);
			hideFacePanel();
		}
	}

	/**
	 * These listeners are created with the instance, before onCreate runs, and are attached in
	 * initInputBar.
	 */
	private View.OnLongClickListener imageLongClickListener = new DeleteImageLongClickListener(
			this);

	private View.OnClickListener faceClickListener = new ReplyActionClickListener(
			this);

	private View.OnClickListener photoClickListener = new ReplyKeyboardClickListener(
			this);

	final void showPhotoPickDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.photo_pick_dialog, null);
		TextView albumButton = (TextView) view
				.findViewById(R.id.phone_album_btn);
		TextView pictureButton = (TextView) view
				.findViewById(R.id.phone_picture_btn);

		// Each pick listener receives the dialog along with the activity.
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.show();

		albumButton.setOnClickListener(new GalleryPickListener(this, dialog));
		pictureButton.setOnClickListener(new CameraCaptureListener(this, dialog));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only a successful pick or capture starts an upload. The wait dialog is shown first. The
		// upload thread then gets the request code, the intent and a handler built here on the UI
		// thread.
		if (resultCode == Activity.RESULT_OK) {
			UploadResultHandler2 handler = new UploadResultHandler2(this);
			this.showWaitDialog(R.string.topic_detail_uploading_wait);
			new PhotoUploadThread(this, requestCode, intent, handler).start();
		}
	}

	/**
	 * Appends an uploaded image to the reply. The inserted text is a full HTML img tag pointing at
	 * the server, and that tag is what submitReply sends. The ImageSpan covers the whole tag, so
	 * the user sees the bitmap instead of the markup.
	 */
	final void insertImage(String imgUrl, Bitmap bitmap) {
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		// ImageSpan sizes the preview from these bounds, so they are set to the bitmap's own size.
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

		String imageTags = "<img src='http://" + AppConfig.serverDomain
				+ imgUrl + "'/>";
		SpannableString ss = new SpannableString(imageTags);
		// Exclusive at both ends, so text typed right before or after the tag is not drawn as part
		// of the image.
		ss.setSpan(span, 0, imageTags.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentEdit.append(ss);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back closes an open emoticon panel instead of leaving the screen; returning true
		// consumes the event.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& facePager.getVisibility() == View.VISIBLE) {
			hideFacePanel();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Does nothing while a send is pending. The edit box text, including any inserted img tags, is
	 * sent with source 1 and the quoted content.
	 */
	final void submitReply() {
		if (this.isSubmitting) {
			return;
		}
		try {
			this.isSubmitting = true;

			PostCommentRequest.Builder builder = PostCommentRequest.newBuilder();

			builder.setTopicId(topicId);
			builder.setZoneId(zoneId);
			builder.setContent(contentEdit.getText().toString());
			builder.setSource(1);
			builder.setRefContent(refContent);

			PostCommentRequest request = builder.build();
			this.requestTask = new HttpRequest2(AppConfig.commentsTopicUrl, null);

			this.requestTask.setRequestData(request.toByteArray());
			this.requestTask.setCallback((ResponseCallback) this);

			this.requestTask.sendRequest((Activity) (this));
		} catch (Exception e) {
			e.printStackTrace();
			this.isSubmitting = false;
			this.dismissDialogs();
			Toast.makeText(ReplyCommentActivity.this, "失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(byte[] result) {
		this.isSubmitting = false;
		this.dismissDialogs();

		if (result != null) {
			try {
				VoteResponse response = VoteResponse.parseFrom(result);
				ResponseHeader header = response.getHeader();
				if (header.getCode() == 1) {
					Toast.makeText(ReplyCommentActivity.this, "成功", Toast.LENGTH_SHORT).show();
					Intent data = new Intent();
					data.putExtra("isreply", 1);
					setResult(1, data);
					this.finish();
				} else if (header.getCode() == 0) {
					Toast.makeText(ReplyCommentActivity.this, "失败", Toast.LENGTH_SHORT).show();
				}
			}  catch (Exception e) {
				e.printStackTrace();
				this.dismissDialogs();
			}
		} 
		this.dismissDialogs();
	}

	@Override
	public void enterOfflineMode() {
		this.isSubmitting = false;
		this.dismissDialogs();
	}

	@Override
	public void onCancelled() {
		this.isSubmitting = false;
		this.dismissDialogs();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d("ReplyCommentActivity", "onSaveInstanceState方法执行");
		outState.putLong("curTopicId", topicId);
		outState.putLong("curZoneId", zoneId);
		outState.putString("curContent", content);
		outState.putString("curCreateImg", createImg);
		outState.putString("curCreateTime", createTime);
		outState.putString("curRefContent", refContent);
		outState.putString("curTitle", title);
		outState.putString("secretId", secretId);
		outState.putString("theLarge", largeImageUrl);
		outState.putString("theThumbnail", thumbnailUrl);
		outState.putInt("screenWidth", screenWidth);
		outState.putFloat("density", density);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d("ReplyCommentActivity", "onRestoreInstanceState方法执行");
		// Runs after onCreate, so these values replace the ones onCreate read again from the
		// intent.
		if (savedInstanceState != null) {
			topicId = savedInstanceState.getLong("curTopicId");
			zoneId = savedInstanceState.getLong("curZoneId");
			content = savedInstanceState.getString("curContent");
			createImg = savedInstanceState.getString("curCreateImg");
			createTime = savedInstanceState.getString("curCreateTime");
			refContent = savedInstanceState.getString("curRefContent");
			title = savedInstanceState.getString("curTitle");
			secretId = savedInstanceState.getString("secretId");
			largeImageUrl = savedInstanceState.getString("theLarge");
			thumbnailUrl = savedInstanceState.getString("theThumbnail");
			screenWidth = savedInstanceState.getInt("screenWidth");
			density = savedInstanceState.getFloat("density");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
}
