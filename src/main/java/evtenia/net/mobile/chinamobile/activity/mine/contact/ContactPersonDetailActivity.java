/*
 * Shows one contact's card. onCreate reads the user id and list position from the intent, and
 * loadData then sends a single protobuf request for that user's details. onSuccess copies the
 * reply's resource item into the shared course field and posts message 0 to handler; the offline
 * and cancelled callbacks post the same message. fillViews paints the views from course, and
 * updateRefreshView settles the loading and refresh overlays. Clicks use course to dial, text or
 * mail the contact, toggle the star through a separate request, or share a card image, and the
 * favorite, call, message and mail actions first check that course is set.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;
import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;
import evtenia.net.banner.proto.CourseDetailResponseProto.CourseDetailResponse;
import evtenia.net.banner.proto.ResetPwdParams.ResourceItem;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.model.course.CourseInfo;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.ContactColors;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ShareUtils;

//人员详细信息Activity
public class ContactPersonDetailActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
	private LinearLayout goBack;
	private TextView subjectTitle;
	private RelativeLayout imgLayout;
	private TextView sendCardText;
	LinearLayout detailLayout;
	private LinearLayout telLayout,emailLayout;
	ImageView favoriteImg;
	private ImageView personImg;
	private TextView nameShort;
	private TextView nameText;
	private TextView departmentText;
	private TextView positionText;
	private LinearLayout emailLy;//邮件
	private LinearLayout mobileLy;//电话
	private LinearLayout messageLy;//信息
	private ImageView emailIcon;
	private ImageView phoneIcon;
	private ImageView messageIcon;
	private TextView emailLabel;
	private TextView phoneLabel;
	private TextView messageLabel;
	private TextView emailNumText;
	private TextView phoneNumText;
	/**
	 * Divider that is hidden when either the phone row or the email row is hidden; nothing in this
	 * file shows it again.
	 */
	private View linearView;
	/**
	 * Parsed from the text extra and sent in both the detail request and the star request.
	 */
	private long userId;//用户ID
	/**
	 * Picks the avatar and share colour, and defaults to 0 when the extra is absent.
	 */
	private int dataPosition;//在列表中的位置
	RelativeLayout refreshView;//刷新页面
	RelativeLayout loadingView;//请求数据中页面
	/**
	 * Set once by loadData, so the detail request goes out at most once.
	 */
	boolean loaded = false;
	/**
	 * Receives message 0 for every outcome of the detail request.
	 */
	Handler handler = new PersonDetailHandler(this);
	/**
	 * Holds the most recent request, and requestDetail and submitFavorite each replace it.
	 */
	private HttpRequest2 httpRequest;
	
	/**
	 * Null until a successful detail reply. It stores the contact through CourseInfo setters:
	 * courseId holds the trimmed name, room the department, cover the position, teacher the
	 * mobile, startTime the email, url the star flag and duration the user id.
	 */
	CourseInfo course;
	//填充用户信息
	final void fillViews() {
		// Requires course and its star flag to be non-null, and only the exact value "Y" shows the
		// filled star.
		if(course.getUrl().equals("Y")){
			favoriteImg.setBackgroundResource(R.drawable.collection_yes);
		}else{
			favoriteImg.setBackgroundResource(R.drawable.collection_no);
		}
		// The avatar background must be a GradientDrawable for this cast. Its fill comes from a
		// palette index: dataPosition 25 gives (25 % 24) * 3 + 25 / 24 = 4, and dataPosition 5
		// gives 15.
		GradientDrawable drawable = (GradientDrawable)personImg.getBackground();
		drawable.setColor(getResources().getColor(ContactColors.getContactColor((dataPosition % 24) * 3 + dataPosition / 24)));
		// The initials are the last two characters of the trimmed name, so "abcde" shows "de";
		// names of up to two characters are shown whole.
		int strlen = course.getCourseId().trim().length();
		if(strlen > 2){
			nameShort.setText(course.getCourseId().trim().substring(strlen - 2));
		}else{
			nameShort.setText(course.getCourseId().trim());
		}
		nameText.setText(course.getCourseId().trim());
		departmentText.setText(course.getRoom());
		positionText.setText(course.getCover());
		// A non-blank mobile turns on the phone and message styling and shows the phone row.
		// Otherwise both go grey, and the row and the divider are hidden.
		if(CommonUtils.isNotBlank(course.getTeacher())){
			phoneIcon.setBackgroundResource(R.drawable.contact_person_phone);
			messageIcon.setBackgroundResource(R.drawable.contact_person_message);
			messageLabel.setTextColor(getResources().getColor(R.color.contact_txt));
			phoneLabel.setTextColor(getResources().getColor(R.color.contact_txt));
			telLayout.setVisibility(View.VISIBLE);
		}else{
			messageIcon.setBackgroundResource(R.drawable.contact_person_message_gray);
			phoneIcon.setBackgroundResource(R.drawable.contact_person_phone_gray);
			messageLabel.setTextColor(getResources().getColor(R.color.text_gray));
			phoneLabel.setTextColor(getResources().getColor(R.color.text_gray));	
			telLayout.setVisibility(View.GONE);
			linearView.setVisibility(View.GONE);
		}
		// The email row follows the same rule, so a blank email also hides the divider even when
		// the phone row is shown.
		if(CommonUtils.isNotBlank(course.getStartTime())){
			emailIcon.setBackgroundResource(R.drawable.contact_person_email_blue);
			emailLabel.setTextColor(getResources().getColor(R.color.contact_txt));
			emailLayout.setVisibility(View.VISIBLE);
		}else{
			emailIcon.setBackgroundResource(R.drawable.contact_person_email);
			emailLabel.setTextColor(getResources().getColor(R.color.text_gray));
			emailLayout.setVisibility(View.GONE);
			linearView.setVisibility(View.GONE);
		}
		
		phoneNumText.setText(course.getTeacher());
		emailNumText.setText(course.getStartTime());
		// Selecting these text views lets marquee scrolling run, if the layout turns it on.
		departmentText.setSelected(true);
		positionText.setSelected(true);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_personal_layout);
		// The lists hand the user id on as text.
		this.userId = Long.parseLong(this.getIntent().getStringExtra("userId"));//用户ID
		this.dataPosition = this.getIntent().getIntExtra("dataPosition", 0);//在列表中的位置
		// initRefreshView must run before loadData, which hides refreshView. findViews also runs
		// first, so the view fields exist before the request is sent.
		initRefreshView();
		findViews();
		loadData();
	}
	//通过id找到控件
	private void findViews() {
		linearView = findViewById(R.id.linear_view);
		goBack = (LinearLayout)findViewById(R.id.goBack);
		goBack.setOnLongClickListener(new PersonDetailLongClickListener(this));
		imgLayout = (RelativeLayout)findViewById(R.id.contact_personal_img_rl);
		subjectTitle = (TextView)findViewById(R.id.subjectTitle_tv);
		favoriteImg = (ImageView)findViewById(R.id.favorite_img);
		personImg = (ImageView)findViewById(R.id.contact_personal_img);
		nameShort = (TextView)findViewById(R.id.contact_personal_name);
		nameText = (TextView)findViewById(R.id.contact_personal_name_txt);
		departmentText = (TextView)findViewById(R.id.contact_personal_department_txt);
		positionText = (TextView)findViewById(R.id.contact_personal_position_txt);
		emailLy = (LinearLayout)findViewById(R.id.contact_personal_email_ly);
		mobileLy = (LinearLayout)findViewById(R.id.contact_personal_mobile_ly);
		messageLy = (LinearLayout)findViewById(R.id.contact_personal_message_ly);
		emailIcon = (ImageView)findViewById(R.id.contact_email_img);
		phoneIcon = (ImageView)findViewById(R.id.contact_phone_img);
		messageIcon = (ImageView)findViewById(R.id.contact_message_img);
		emailLabel = (TextView)findViewById(R.id.contact_email_txt);
		phoneLabel = (TextView)findViewById(R.id.contact_phone_txt);
		messageLabel = (TextView)findViewById(R.id.contact_message_txt);
		emailNumText = (TextView)findViewById(R.id.contact_email_num_txt);
		phoneNumText = (TextView)findViewById(R.id.contact_phone_num_txt);
		sendCardText = (TextView)findViewById(R.id.contact_send_card_txt);
		detailLayout = (LinearLayout)findViewById(R.id.contact_personal_detail_ly);
		telLayout = (LinearLayout)findViewById(R.id.contact_tel_ly);
		emailLayout = (LinearLayout)findViewById(R.id.contact_email_ly);
		detailLayout.setVisibility(View.GONE);
		// Both widths are fixed to the width of the eight-character sample measured with
		// positionText's paint, whatever text arrives later.
		positionText.getLayoutParams().width = (int)measureTextWidth(positionText);
		departmentText.getLayoutParams().width = (int)measureTextWidth(positionText);
		goBack.setOnClickListener(this);
		favoriteImg.setOnClickListener(this);
		emailLy.setOnClickListener(this);
		mobileLy.setOnClickListener(this);
		messageLy.setOnClickListener(this);
		sendCardText.setOnClickListener(this);
		telLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
	}
	//初始化刷新页面
	private void initRefreshView() {
		refreshView = (RelativeLayout)findViewById(R.id.clickRefreshView);
		// The tag stores the overlay state that updateRefreshView reads, and the starting value -1
		// matches none of its cases.
		refreshView.setTag(Integer.valueOf(-1));
		ImageView imageView = (ImageView)refreshView.findViewById(R.id.refresh_hand_btn);
		// The children are cached as keyed tags, so updateRefreshView can restyle them without
		// looking them up again.
		refreshView.setTag(R.id.refresh_hand_btn, imageView);
		TextView textView = (TextView)refreshView.findViewById(R.id.txt_loading);
		refreshView.setTag(R.id.txt_loading, textView);
		refreshView.setOnClickListener(new PersonDetailToggleListener(this));
		loadingView = (RelativeLayout)findViewById(R.id.loadingView);
		// The loading overlay shows at once because onCreate starts the request right after this.
		loadingView.setVisibility(View.VISIBLE);
	}
		
	//加载数据
	final void loadData() {
		// Once the request has been sent, later calls do nothing, even if that request failed.
		if (loaded == false) {
			refreshView.setVisibility(View.GONE);
			loaded = true;
			requestDetail();
		}
	}
	//请求用户信息
	void requestDetail() {
		// The body is the serialized protobuf carrying only the user id. It is posted to the
		// detail URL with this activity as the callback.
		LiveRequest.Builder builder = LiveRequest.newBuilder();
		builder.setUserId(userId);
		//创建Post提交
		httpRequest = new HttpRequest2(AppConfig.userDetailUrl, null);
		httpRequest.setBody(builder.build().toByteArray());
		httpRequest.setCallback(this);
		httpRequest.runAsync(this);
	}
	
	//请求回调
	@Override
    public void onSuccess(byte[] data) {
	    //请求返回数据
		if(null == data){
			LogUtils.logError("课程读取失败！！！");
			return ;
		}
    	CourseDetailResponse cdr = null;
		try {
			// onSessionError is given the header only when parsing succeeds, and before the code
			// is checked.
			cdr = CourseDetailResponse.parseFrom(data);
			onSessionError(cdr.getHeader());
		} catch (com.google.protobuf.InvalidProtocolBufferException e) {
			LogUtils.logError("课程读取失败！！！");
	    	e.printStackTrace();
			// A parse failure sends message 0 here and leaves cdr null, so the null check below
			// only logs again.
			handler.sendEmptyMessage(0);
		}
		// Null data only logs, so no handler message is sent in that case.
		if(null == cdr){
			LogUtils.logError("课程读取失败！！！");
	    	}else {
	    		// Header code 1 is the only success value. course is replaced only when the reply
	    		// also carries a resource item, and both branches send the same message 0.
	    		if(cdr.getHeader().getCode()==1){
					ResourceItem resourceItem = cdr.getResourceItem();
					if(null != resourceItem){
						course = new CourseInfo();
						// fillViews, onClick and shareCard read these values back through the
						// matching getters.
						course.setDuration(resourceItem.getUserId());
						course.setCourseId(resourceItem.getName().trim());
						course.setRoom(resourceItem.getDepartment());
						course.setCover(resourceItem.getPosition());
						course.setTeacher(resourceItem.getMobile());
						course.setStartTime(resourceItem.getEmail());
						course.setUrl(resourceItem.getStarFlag());
					}
	    			handler.sendEmptyMessage(0);
	    		} else {
	    			handler.sendEmptyMessage(0);
	    		}
		}
    }

	@Override
    public void enterOfflineMode() {
		// Going offline ends the request the same way as a reply, with message 0.
		handler.sendEmptyMessage(0);
    }

	@Override
    public void onCancelled() {
		// Cancelling also posts message 0.
		handler.sendEmptyMessage(0);
    }
	
	//返回按钮事件捕获
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down event of a short back press is handled here. It returns result code
		// 991, the same as the back button, and consumes the event so the default back handling
		// does not run.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0 && !event.isLongPress()) {
			this.setResult(991);
			this.finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	//按钮点击事件
	@Override
    public void onClick(View view) {
		// Every click is wrapped in these trace calls, so a new case must stay between them.
		NBSEventTraceEngine.onClickEventEnter(view, this);
	    switch (view.getId()) {
	    case R.id.goBack://返回按钮
			this.setResult(991);
			this.finish();
		break;
	    case R.id.favorite_img:
	    	if(course!=null){
	    		// The current flag picks the request: a starred contact ("Y") sends flag 0 to
	    		// remove the star, and anything else sends 1 to add it.
	    		if(course.getUrl().equals("Y")){//收藏过，则取消
	    			showWaitDialog(R.string.submit_loading);
					submitFavorite(0);
	    		}else{//收藏
	    			showWaitDialog(R.string.submit_loading);
					submitFavorite(1);
	    		}
	    	}
	    break;
	    case R.id.contact_personal_mobile_ly:
	    	if(course!=null && CommonUtils.isNotBlank(course.getTeacher())){//打电话
	    		// ACTION_DIAL opens the dialler with the number filled in; it does not place the
	    		// call.
	    		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + course.getTeacher()));  
	    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		startActivity(intent); 
            }
	    break;
	    case R.id.contact_personal_email_ly://发邮件
	    	// This button skips only an exact empty email, so getStartTime must not be null here.
	    	if(course!=null && !course.getStartTime().equals("")){
	    		Intent intent=new Intent(Intent.ACTION_SENDTO); 
	    		intent.setData(Uri.parse("mailto:"+course.getStartTime())); 
	    		intent.putExtra(Intent.EXTRA_SUBJECT, "这是标题"); 
	    		intent.putExtra(Intent.EXTRA_TEXT, "这是内容"); 
	    		startActivity(intent); 
	    	}
	    break;
		case R.id.contact_personal_message_ly://发短信
			if(course!=null && CommonUtils.isNotBlank(course.getTeacher())){
				// The smsto URI opens a messaging app addressed to the mobile number, with an
				// empty prefilled body.
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+course.getTeacher()));
				sendIntent.putExtra("sms_body", "");                
			    startActivity(sendIntent);     
			}
		break;
		// The phone and email rows repeat the dial and mail actions of the buttons above.
		case R.id.contact_tel_ly://打电话
			if(course!=null && CommonUtils.isNotBlank(course.getTeacher())){
	    		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + course.getTeacher()));  
	    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		startActivity(intent); 
            }	
		break;
		case R.id.contact_email_ly://发邮件
			if(course!=null && CommonUtils.isNotBlank(course.getStartTime())){
				Intent intent=new Intent(Intent.ACTION_SENDTO); 
				intent.setData(Uri.parse("mailto:"+course.getStartTime())); 
				intent.putExtra(Intent.EXTRA_SUBJECT, "标题"); 
				intent.putExtra(Intent.EXTRA_TEXT, "内容"); 
				startActivity(intent); 
			}
		break;
		case R.id.contact_send_card_txt:
			shareCard();
		break;
	    }
	    NBSEventTraceEngine.onClickEventExit();
    }
	
	//收藏
	private void submitFavorite(int flag) {
		LiveRequest.Builder builder = LiveRequest.newBuilder();
		builder.setUserId(userId);
		// The flag travels as the text "0" or "1", together with the user id, to the star URL.
		builder.setFlag(String.valueOf(flag));
		httpRequest = new HttpRequest2(AppConfig.addStarUserUrl, null);
		httpRequest.setBody(builder.build().toByteArray());
		// The star reply goes to its own callback object, not to this activity's onSuccess.
		httpRequest.setCallback(new PersonDetailCallback(this));
		httpRequest.runAsync(this);
	}
	//更新刷新控件
	final void updateRefreshView() {
		// The loading overlay is hidden first in every case, including the starting tag -1.
		loadingView.setVisibility(View.INVISIBLE);
		// State 0 hides the refresh view. States 1 and 2 show the error or not-found picture and
		// hint, but only when the view is not already visible, so a message already on screen is
		// left as it is.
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
	
	/**
	 * Copies the avatar area into a bitmap, saves it under the contact's name, and shares a card
	 * link that carries the user id and the avatar colour.
	 */
	private void shareCard(){
		imgLayout.setDrawingCacheEnabled(true);
		// createBitmap copies the cached image before the cache is switched off, because switching
		// it off releases that bitmap.
		Bitmap bitmap = Bitmap.createBitmap(imgLayout.getDrawingCache());

			imgLayout.setDrawingCacheEnabled(false);
			if (bitmap != null) {
				// Uses the same palette index as fillViews, so the shared card matches the avatar
				// colour.
				int color = getResources().getColor(ContactColors.getContactColor((dataPosition % 24) * 3 + dataPosition / 24));
				// Each component is written as two zero-padded hex digits: 0x0A1B2C becomes "0a1b2c".
				String redHex = String.format("%02x", 0xff & (color >> 16));  
				String greenHex = String.format("%02x", 0xff & (color >> 8));  
				String blueHex = String.format("%02x", 0xff & color);  
				// The shifts drop the alpha byte, so an opaque 0xFF3366CC becomes "3366cc".
				String scolor = redHex + greenHex + blueHex;
				ShareUtils.saveCardBitmap(bitmap,course.getCourseId());
				String title = "";
				// An empty position falls back to the fixed placeholder title.
				if(!"".equals(course.getCover())){
					title = course.getCover();
				}else{
					title = "职务名称";
				}
				ShareUtils.showShare(false,course.getCourseId(),title,"",getApplicationContext(),"http://" + AppConfig.serverDomain + "/ilearn/en/cst/jsp/f/tmpFunction/card.jsp?jModuleId="+ course.getDuration() + "&color=" + scolor);
			}
	}
	
	/**
	 * Returns the pixel width of a fixed eight-character sample drawn in the view's current paint,
	 * whatever text the view holds.
	 */
	public static float measureTextWidth(TextView textView) {
		Paint paint = textView.getPaint();
		String text = "测试测试测试测试";
		return paint.measureText(text);
	}
	
	
}
