/*
 * Runs a profile-completion screen in one of two modes, chosen by the "real" extra. In real-name
 * mode it shows the name, ID card and phone from the extras with masking. Its next button checks
 * the email and forwards every field, packed into a CourseInfo, to SettingsPasswordActivity.
 * Otherwise it hides the body, loads the user's info with the session id, and submits that info
 * plus the edited fields. loadingInProgress blocks a second request while one is running, and
 * replies reach the UI through handler messages 0 and 1.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.register.SettingsPasswordActivity;
import evtenia.net.mobile.chinamobile.model.course.CourseInfo;
import evtenia.net.mobile.chinamobile.model.user.UserInfo2;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.banner.proto.ResetPwdParams;
import evtenia.net.proto.mobile.api.model.ResponseProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.protocol.mobile.message.request.ApiMessages;
import evtenia.net.protocol.mobile.message.request.ResetPwdRequestProtos;

public class PerfectInfoActivity extends BaseActivity implements
		View.OnClickListener ,ResponseCallback{
	TextView nameView;
	TextView idcardView;
	TextView phoneView;
	EditText emailEdit;
	EditText jobNameEdit;
	EditText departEdit;
	EditText postEdit;
	LinearLayout bodyLayout;
	RelativeLayout refreshView;
	RelativeLayout loadingView;
	private Button nextButton;
	private LinearLayout returnButtonLayout;
	private CryptoHelper cryptoUtils = null;
	private String userName;
	private String idCard;
	private String telephone;
	private boolean realName=false;
	private UserInfo2 session;
	/**
	 * Set true before each request. onSuccess clears it only when the server returns an error
	 * message; other outcomes are passed to the handler.
	 */
	boolean loadingInProgress;
	/**
	 * Filled only by a successful load; sendPerfectInfoRequest reads it, so it must be set before
	 * submitInfo runs.
	 */
	CourseInfo userInfo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_info_layout);
		if (cryptoUtils == null) {
			cryptoUtils = CryptoHelper.getInstance(this.getApplicationContext());
		}
		session = app.getUserInfo();
		// Missing extras leave the strings null, and "real" defaults to false.
		if(getIntent()!=null ){
		    
			userName=getIntent().getStringExtra("username");
			idCard=getIntent().getStringExtra("idcard");
			telephone=getIntent().getStringExtra("tel");
			realName=getIntent().getBooleanExtra("real", false);
		}
		refreshView = (RelativeLayout) findViewById(R.id.clickRefreshView);
		loadingView = (RelativeLayout) findViewById(R.id.loadingView);
		bodyLayout=(LinearLayout) findViewById(R.id.body);
		nameView = (TextView) findViewById(R.id.perfect_name);
		idcardView = (TextView) findViewById(R.id.perfect_idcard);
		phoneView = (TextView) findViewById(R.id.perfect_phone);
		emailEdit = (EditText) findViewById(R.id.perfect_email);
		jobNameEdit = (EditText) findViewById(R.id.perfect_job_name);
		departEdit = (EditText) findViewById(R.id.perfect_depart);
		postEdit = (EditText) findViewById(R.id.perfect_post);
		nextButton=(Button) this.findViewById(R.id.next_btn);
		returnButtonLayout = (LinearLayout) this.findViewById(R.id.return_btn_layout);
		refreshView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		returnButtonLayout.setOnClickListener(this);
		
		if(!realName){
			bodyLayout.setVisibility(View.GONE);
			// In load-and-submit mode the email field cannot be edited.
			emailEdit.setEnabled(false);
			nextButton.setText("提交");
			reload();
		}else{
			bodyLayout.setVisibility(View.VISIBLE);
			nextButton.setText("下一步");
			nameView.setText(userName);
			idcardView.setText(CommonUtils.maskRange(2, 2, idCard));
			phoneView.setText(CommonUtils.maskRange(3, 3, telephone));
		}
		
	}
	private void reload() {
		if (!loadingInProgress) {
			loadingView.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
			loadingInProgress = true;
			requestUserInfo();
		}
	}
	private void requestUserInfo() {
		// The request body carries only the session id.
		ApiMessages.LiveRequest.Builder builder = ApiMessages.LiveRequest.newBuilder();
		builder.setSession(session.getSessionId());
		ApiMessages.LiveRequest live = builder.build();
		HttpRequest2 httpRequest = new HttpRequest2(AppConfig.getUserInfoUrl, null);
		httpRequest.setBody(live.toByteArray());
		httpRequest.setCallback(this);
		httpRequest.runAsync(this);
	}
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.return_btn_layout:
			this.finish();
			break;
		case R.id.clickRefreshView:
			reload();
			break;
		case R.id.next_btn:
				if(realName){
					// An empty email passes and a non-empty one must pass isEmail; "abc", for
					// example, shows a toast and break skips the navigation, but the trace exit
					// call below still runs.
					if(!CommonUtils.isBlank(emailEdit.getText().toString().trim()) && !CommonUtils.isEmail(emailEdit.getText().toString().trim())){
						ToastHelper.showToast("检查邮箱的格式是否正确");
						break;
					}
					Intent intent=new Intent();
					// CourseInfo serves as a carrier: courseId holds the name, courseName the ID
					// card, teacher the phone, endTime the job, room the department, startTime the
					// email and cover the post, the same mapping that onSuccess and
					// sendPerfectInfoRequest use.
					CourseInfo courseInfo=new CourseInfo();
					courseInfo.setCourseId(userName);
					courseInfo.setCourseName(idCard);
					courseInfo.setTeacher(telephone);
					courseInfo.setEndTime(jobNameEdit.getText().toString());
					courseInfo.setRoom(departEdit.getText().toString());
					courseInfo.setStartTime(emailEdit.getText().toString());
					courseInfo.setCover(postEdit.getText().toString());
					intent.setClass(this, SettingsPasswordActivity.class);
					intent.putExtra("userinfo", courseInfo);
					startActivity(intent);
				}else{
					submitInfo();
				}
				
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	@Override
	public void onSuccess(byte[] body) {
		// A null body is handled like a failed response that has no message.
		if(body == null){
			refreshView.setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(1);
		}else{
			try{
				ResponseProto.ApiResponse api = ResponseProto.ApiResponse.parseFrom(body);
				ResultProto.ResponseHeader header = api.getHeader();
				int code = header.getCode();
				// Every header is passed to onSessionError before its code is checked.
				onSessionError(header);
				// A code of 1 means success; the parsed fields are stored and message 0 is sent.
				if (code == 1) {
					ResetPwdParams.ResourceItem params=api.getBody();
					if(params != null){
						userInfo=new CourseInfo();
						userInfo.setRoom(params.getRoom());
						userInfo.setCourseId(params.getCourseId());
						userInfo.setEndTime(params.getEndTime());
						userInfo.setCover(params.getCover());
						userInfo.setTeacher(params.getTeacher());
						userInfo.setCourseName(params.getCourseName());
						userInfo.setStartTime(params.getStartTime());
						handler.sendEmptyMessage(0);
					}
				}else {
					// An error that carries a message resets the loading state here and shows that
					// message; one without a message goes to handler message 1 instead.
					if (CommonUtils.isNotBlank(header.getMessage())) {
						loadingInProgress = false;
						loadingView.setVisibility(View.GONE);
						refreshView.setVisibility(View.VISIBLE);
						ToastHelper.showToast(header.getMessage());
					} else {
						refreshView.setVisibility(View.VISIBLE);
						handler.sendEmptyMessage(1);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				refreshView.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(1);
			}
			
		}
	}
	@Override
	public void enterOfflineMode() {
		// Offline mode and cancellation get the same treatment as a failed load: the refresh view
		// is shown and message 1 is sent.
		refreshView.setVisibility(View.VISIBLE);
		handler.sendEmptyMessage(1);
	}
	@Override
	public void onCancelled() {
		refreshView.setVisibility(View.VISIBLE);
		handler.sendEmptyMessage(1);
	}
	
	/**
	 * Initialised when the object is constructed, before onCreate, so every callback above can
	 * send to it.
	 */
	Handler handler = new PerfectInfoHandler(this);
	 
	private void submitInfo() {
		if (!loadingInProgress) {
			loadingInProgress = true;
			loadingView.setVisibility(View.VISIBLE);
			sendPerfectInfoRequest();
		}
	}
	
	private void sendPerfectInfoRequest() {
		// Name, ID card and phone are encrypted with encryptFixed, while email, job, department
		// and post go as plain text from the edits. userId is set to the session id, and the reply
		// goes to PerfectInfoCallback rather than this class's onSuccess.
		ResetPwdRequestProtos.ResetPwdRequest.Builder builder = ResetPwdRequestProtos.ResetPwdRequest.newBuilder();
		HttpRequest2 httpRequest = new HttpRequest2(AppConfig.addUserInfoUrl, null);
		ResetPwdParams.ResourceItem.Builder modelBuilder = ResetPwdParams.ResourceItem.newBuilder();
		modelBuilder.setCourseId(cryptoUtils.encryptFixed(userInfo.getCourseId()));
		modelBuilder.setCourseName(cryptoUtils.encryptFixed(userInfo.getCourseName()));
		modelBuilder.setTeacher(cryptoUtils.encryptFixed(userInfo.getTeacher()));
		modelBuilder.setEmail(emailEdit.getText().toString());
		modelBuilder.setUserId(session.getSessionId());
		modelBuilder.setJobName(jobNameEdit.getText().toString());
		modelBuilder.setDepart(departEdit.getText().toString());
		modelBuilder.setPost(postEdit.getText().toString());
		
		builder.setResourceItem(modelBuilder);
		ResetPwdRequestProtos.ResetPwdRequest lgRequest = builder.build();
		httpRequest.setBody(lgRequest.toByteArray());
		httpRequest.setCallback(new PerfectInfoCallback(this));
		httpRequest.runAsync(this);
	}
	
}
