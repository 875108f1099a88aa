/*
 * Handles taps on a live-class entry button. Each constructor copies one live record and labels
 * the button from its sign-up state. onClick opens the target screen directly, or first shows a
 * password dialog when the record has a non-empty password. The dialog's confirm button and
 * keyboard Done action compare the typed text with the stored password and call startLiveActivity
 * on a match, so password and dialog are package-visible for those listeners. startLiveActivity
 * picks the destination from liveState first, then from state and canEarlyEntry.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.entry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.banner.proto.CourseListProto;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.gensee.activity.NewGenseePlayerActivity;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.GenseeReviewActivity;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.SignUpActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.NewSpecailAreaDetailActivity;
import evtenia.net.mobile.chinamobile.activity.liveline.PasswordTextWatcher;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.live.CourseItem;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.view.dialog.CustomDialog;

public class LiveEntryAction implements View.OnClickListener {
	
	private String state;
	private String liveState;
	private long liveId;
	private String title;
	private String canEarlyEntry;
	private Activity activity;
	/**
	 * Trimmed at construction, and an empty value skips the prompt. PasswordConfirmListener and
	 * PasswordEditorListener read it directly.
	 */
	String password;
	/**
	 * Built by showPasswordDialog and dismissed by the dialog listeners after each confirm or
	 * cancel.
	 */
	CustomDialog dialog;
	private String subjectType;
	private String subjectId;
	private String subjectName;

	public LiveEntryAction(Activity activity, TextView btn, CourseListProto.LiveInfo liveInfo) {
		this.activity = activity;
		this.state = liveInfo.getStatus();
		this.liveState = liveInfo.getLiveState();
		this.liveId = liveInfo.getLiveId();
		this.title = liveInfo.getTitle();
		this.password = liveInfo.getPassword().trim();
		this.canEarlyEntry = liveInfo.getCanEarlyEntry();
		this.subjectType = liveInfo.getSubjectType();
		this.subjectName = liveInfo.getSubjectName();
		this.subjectId = liveInfo.getSubjectId();
		if("N".equals(state)){
			btn.setVisibility(View.GONE);
		}else if ("P".equals(state) || "E".equals(state) || "H".equals(state)) {
			btn.setText("未报名");
		} else if ("I".equals(state)) {
			btn.setText("审核中");
		}else if("F".equals(state)){
			btn.setText("名额已满");
		}else {
			btn.setText("报名成功");
		}
	}

	/**
	 * Copies fields and sets the label as the LiveInfo constructor does, but takes state from
	 * CourseItem.getState.
	 */
	public LiveEntryAction(Activity activity, TextView btn, CourseItem liveInfo) {
		this.activity = activity;
		this.state = liveInfo.getState();
		this.liveState = liveInfo.getLiveState();
		this.liveId = liveInfo.getLiveId();
		this.title = liveInfo.getTitle();
		this.password = liveInfo.getPassword().trim();
		this.canEarlyEntry = liveInfo.getCanEarlyEntry();
		this.subjectType = liveInfo.getSubjectType();
		this.subjectName = liveInfo.getSubjectName();
		this.subjectId = liveInfo.getSubjectId();
		if("N".equals(state)){
			btn.setVisibility(View.GONE);
		}else if ("P".equals(state) || "E".equals(state) || "H".equals(state)) {
			btn.setText("未报名");
		} else if ("I".equals(state)) {
			btn.setText("审核中");
		}else if("F".equals(state)){
			btn.setText("名额已满");
		}else {
			btn.setText("报名成功");
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// A password of only spaces trims to empty at construction, so it opens the screen without
		// a prompt.
		if (password != null && !"".equals(password)) {
			showPasswordDialog();
		} else {
			startLiveActivity();
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	final void startLiveActivity() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.putExtra("state", state);
		intent.putExtra("liveId", liveId);
		intent.putExtra("title", title);
		intent.putExtra("canEarlyEntry", canEarlyEntry);
		intent.putExtra("liveState", liveState);
		
		// liveState is tested before state, so liveState R leads to replay or subject screens
		// whatever the sign-up state; state N with liveState R never reaches the early-entry
		// check.
		if("R".equals(liveState)){
			// An empty subjectType opens the replay screen. G builds a SpecialSubject, and any
			// other value builds a Course, both keyed by subjectId.
			if("".equals(subjectType)){
				intent.setClass(activity, GenseeReviewActivity.class);
			}else{
				if("G".equals(subjectType)){
					SpecialSubject subject = new SpecialSubject();
					// Long.valueOf throws NumberFormatException unless subjectId is a decimal
					// long, so records with a subjectType need a numeric subjectId.
					subject.setId(Long.valueOf(subjectId));
					subject.setTitle(subjectName);
					intent.putExtra("subject", subject);
					intent.setClass(activity, NewSpecailAreaDetailActivity.class);
				}else{
					Course course = new Course();
					course.setCourseId(Long.valueOf(subjectId));
					bundle.putSerializable("currentCourse", course);
					bundle.putBoolean("newStyle", true);
					intent.putExtras(bundle);
					intent.setClass(activity, CourseDetailActivity.class);
				}
			}
		}else if("M".equals(liveState)){
			// liveState M always opens the sign-up screen with both end flags set true.
			intent.putExtra("isShowEnd", true);
			intent.putExtra("isEnd", true);
			intent.setClass(activity, SignUpActivity.class);
		}else if("N".equals(state)){
			// With canEarlyEntry Y the player opens directly; otherwise the sign-up screen opens
			// with isEnd false.
			if("Y".equals(canEarlyEntry)){
				intent.setClass(activity, NewGenseePlayerActivity.class);
			}else{
				intent.putExtra("isShowEnd", true);
				intent.putExtra("isEnd", false);
				intent.putExtra("liveState", liveState);
				intent.setClass(activity, SignUpActivity.class);
			}
		}else if ("P".equals(state) || "E".equals(state) || "H".equals(state)) {
			intent.setClass(activity, SignUpActivity.class);
		} else if ("I".equals(state)) {
			intent.setClass(activity, SignUpActivity.class);
		}else if ("F".equals(state)){
			intent.setClass(activity, SignUpActivity.class);
		}else {
			// Any state not matched above follows the same early-entry rule as state N.
			if("Y".equals(canEarlyEntry)){
				intent.setClass(activity, NewGenseePlayerActivity.class);
			}else{
				intent.putExtra("isShowEnd", true);
				intent.putExtra("isEnd", false);
				intent.setClass(activity, SignUpActivity.class);
			}
		}
		// Every branch above sets a target class before this call, and request code 777 lets the
		// host activity pick out the result in onActivityResult.
		activity.startActivityForResult(intent,777);
	}

	private void showPasswordDialog() {
		// A dialog that is showing is left alone, so repeated taps don't stack dialogs. A
		// dismissed one is rebuilt from the layout each time.
		if (dialog==null||!dialog.isShowing()) {
			dialog = new CustomDialog(activity, R.layout.custom_gensee_pwd_dialog_layout);
			TextView okButton = (TextView) dialog.findViewById(R.id.yes);
			TextView cancelButton = (TextView) dialog.findViewById(R.id.no);
			okButton.setText(R.string.confirm);
			cancelButton.setText(R.string.cencel);
			final EditText passwordInput = (EditText) dialog.findViewById(R.id.gensee_join_pwd);
			// 点击空白部分显示软键盘
			LinearLayout linear = (LinearLayout) dialog.findViewById(R.id.dialog_txt_linear);
			// Each listener gets this action and the password field, so it reads password and
			// dialog when the event fires.
			linear.setOnClickListener(new KeyboardShowListener(this, passwordInput));
			
			// 监听键盘确定键
			passwordInput.setOnEditorActionListener(new PasswordEditorListener(this, passwordInput));
			// 输入框文本变化监听
			passwordInput.addTextChangedListener(new PasswordTextWatcher(this, passwordInput));
			// Both the confirm and the cancel handler end by dismissing the dialog.
			dialog.setViewClickListener(R.id.yes, new PasswordConfirmListener(this, passwordInput));
			dialog.setViewClickListener(R.id.no, new DismissListener(this));
			dialog.show();
		}
	}
	
}
