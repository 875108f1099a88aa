/*
 * Moves the user from a screen into a live session. requestLiveInfo sends the id as a protobuf
 * request, the callback stores the returned info and signals the handler, and the handler either
 * opens the target page or shows a password dialog first. openLiveActivity picks the destination
 * from the live state, the related type and the session state. The dialog listeners read this
 * object's live flag, dialog and activity, so setLive should be called before the dialog is built,
 * since the flag also picks the cancel label.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.skip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import evtenia.net.protocol.mobile.message.request.ApiMessages;
import evtenia.net.banner.proto.CourseListProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.gensee.activity.NewGenseePlayerActivity;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.GenseeReviewActivity;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.SignUpActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.NewSpecailAreaDetailActivity;
import evtenia.net.mobile.chinamobile.activity.liveline.PasswordTextWatcher;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.view.dialog.CustomDialog;

public class GenseeSkipper {
	/**
	 * Only one dialog is kept. showPasswordDialog replaces it, and the listeners dismiss it
	 * through this field.
	 */
	CustomDialog passwordDialog;
	
	/**
	 * @Fields liveInfo : 接口返回的信息
	 */
	CourseListProto.LiveInfo liveInfo = null;
	/**
	 * @Fields handler : 开始跳转到详情
	 */
	Handler handler = new GenseeSkipHandler(this);
	/**
	 * @Fields live : 是否是直播
	 */
	boolean live;
	/**
	 * @Fields activity : 上级页面
	 */
	Activity activity;

	public GenseeSkipper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 在请求完接口，进行直播的一些判断，并且跳转直播详情
	 */
	final void openLiveActivity() {
		// Expects liveInfo to be non-null. The handler checks it before the direct call and before
		// showing the dialog whose listeners also call here.
		String state = liveInfo.getState();
		String liveState = liveInfo.getLiveState();	// 课程状态 M/R
		long liveId = liveInfo.getLiveId();
		String name = liveInfo.getTitle();	// 课程名称
		String isShow = liveInfo.getCanEarlyEntry();	// 是否允许提前进入(Y/N)
		String address = liveInfo.getRelatedType();
		String subjectName = liveInfo.getSubjectName();//专题名字
		String url = liveInfo.getRelatedId();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// These extras go on every destination, whichever class is chosen below.
		intent.putExtra("state", state);
		intent.putExtra("liveId", liveId);
		intent.putExtra("title", name);
		intent.putExtra("canEarlyEntry", isShow);
		intent.putExtra("isLive", live);
		intent.putExtra("liveState", liveState);

		// For state R, a non-empty related type opens the subject page for G and course detail
		// otherwise, using the related id as a long. An empty type opens the review page.
		if ("R".equals(liveState)) {
			if (!"".equals(address)) { // 有关联内容
				if("G".equals(address)){
					//专题 所以直接进入 该专题页面
					SpecialSubject special=new SpecialSubject();
					special.setId(Long.valueOf(url));
					special.setName(subjectName);
					intent.putExtra("subject", special);
					intent.setClass(activity, NewSpecailAreaDetailActivity.class);
				}else{
					// 直接进入课程详情页
					Course course = new Course();
					course.setCourseId(Long.valueOf(url));
					bundle.putSerializable("currentCourse", course);
					bundle.putBoolean("newStyle", true);
					intent.putExtras(bundle);
					intent.setClass(activity, CourseDetailActivity.class);
				}
			} else { // 无关联内容, 进入回看页面
				intent.setClass(activity, GenseeReviewActivity.class);
			}
		} else {
			// M opens the sign-up page marked as ended, with isShowEnd and isEnd both true.
			if ("M".equals(liveState)) {
				intent.putExtra("isShowEnd", true);
				intent.putExtra("isEnd", true);
				intent.setClass(activity, SignUpActivity.class);
			}else{
            if ("N".equals(state)) {
                if ("Y".equals(isShow)) { // 是否允许提前进入
                    intent.setClass(activity, NewGenseePlayerActivity.class);
                } else {
                    intent.putExtra("isShowEnd", true);
                    intent.putExtra("isEnd", false);
                    intent.setClass(activity, SignUpActivity.class);
                }
            } else if ("P".equals(state) || "E".equals(state)
                    || "H".equals(state)) {
                intent.setClass(activity, SignUpActivity.class);
            } else if ("I".equals(state)) {
                intent.setClass(activity, SignUpActivity.class);
            } else if("F".equals(state)){
                intent.setClass(activity, SignUpActivity.class);
            } else {
                if ("Y".equals(isShow)) { // 是否允许提前进入
                    intent.setClass(activity, NewGenseePlayerActivity.class);
                } else {
                    intent.putExtra("isShowEnd", true);
                    intent.putExtra("isEnd", false);
                    intent.setClass(activity, SignUpActivity.class);
                    
                }
            }
			}
		}
		// Every branch above sets a target class, so the intent always names a page here.
		activity.startActivity(intent);
	}
	
	public void setLive(boolean isLive){
		this.live = isLive;
	}
	/**
	 * Asynchronous: navigation happens later through the callback and handler, not when this
	 * returns.
	 */
	public void requestLiveInfo(long liveId) {
		ApiMessages.LiveRequest.Builder builder = ApiMessages.LiveRequest.newBuilder();
		builder.setLiveId(liveId);
		HttpRequest2 request = new HttpRequest2(AppConfig.newCheckLiveUrl, null);
		request.setBody(builder.build().toByteArray());
		request.setCallback(new GenseeSkipCallback(this));
		request.runAsync(activity);
	}
	
	
	/**
	 * 展示密码弹窗
	 * @param pwd 跳过的密码
	 */
	void showPasswordDialog(String pwd) {
		// Closes a still-visible earlier dialog so two never stack.
		if (null != passwordDialog && passwordDialog.isShowing()) {
			passwordDialog.dismiss();
			passwordDialog = null;
		}
		passwordDialog = new CustomDialog(activity, R.layout.custom_gensee_pwd_dialog_layout);
		TextView btnConfirm = (TextView) passwordDialog.findViewById(R.id.yes);
		TextView btnCancel = (TextView) passwordDialog.findViewById(R.id.no);
		final EditText passwordText = (EditText) passwordDialog.findViewById(R.id.gensee_join_pwd);
		LinearLayout linearLayout = (LinearLayout) passwordDialog.findViewById(R.id.dialog_txt_linear);
		// Tapping the text row brings up the keyboard for the password field.
		linearLayout.setOnClickListener(new ShowKeyboardListener(this, passwordText));
		// Keyboard Done and the confirm button both compare the trimmed entry with pwd. On a
		// mismatch, Done closes the dialog, while confirm keeps it open in live mode.
		passwordText.setOnEditorActionListener(new PasswordEditorListener(this, passwordText, pwd));
		passwordText.addTextChangedListener(new PasswordTextWatcher(this, passwordText));
		btnConfirm.setText(R.string.confirm);
		// In live mode, cancel finishes the host activity, so its label reads exit.
		if(live){
			btnCancel.setText(R.string.exit);
		}else{
			btnCancel.setText(R.string.cencel);
		}
		
		passwordDialog.setViewClickListener(R.id.yes, new PasswordConfirmListener(this, passwordText, pwd));
		passwordDialog.setViewClickListener(R.id.no, new PasswordCancelListener(this));
		passwordDialog.show();
	}
	
}
