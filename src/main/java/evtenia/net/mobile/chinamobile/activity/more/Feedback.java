/*
 * Feedback screen that takes free text and an optional contact, then posts a protobuf
 * FeedbackRequest asynchronously and reports the result in a toast. Sends go through sendFeedback,
 * either directly or after checkContactAndSubmit validates the contact; responses come back to
 * onSuccess, which this activity implements as the ResponseCallback. On creation it also shows the
 * soft keyboard after a 150 ms Timer delay and requests FAQ content for a WebView from one of two
 * URLs, chosen by the stored "isYouke" preference. onDestroy cancels the timer and stops the
 * WebView.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Timer;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.model.user.UserInfo2;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;
import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;
import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;
import evtenia.net.proto.mobile.api.request.FeedbackMessages.FeedbackRequest;
import evtenia.net.proto.mobile.api.request.FeedbackMessages.FeedbackRequest;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.banner.proto.VoteResponseProto.VoteResponse;

/**
 * 意见反馈。
 */
public class Feedback extends BaseActivity implements View.OnClickListener, ResponseCallback {
	/**
	 * Not read by any method in this class.
	 */
	private int maxLength = 20;
	private UserInfo2 user = null;
	private SharedPreferences preferences = null;
	private String youkeFlag; // 优客标志

	InputMethodManager inputMethodManager;
	private Timer keyboardTimer;
	private Button sendButton;
	private LinearLayout returnButton;
	private TextView supportPhone; // 客服电话

	EditText phoneEdit; // 联系人

	EditText contentEdit; // 反馈的内容

	// 确认联系方式的对话框
	ConfirmDialog contactConfirmDialog;

	/** 网页显示 */
	WebView webView;

	/** 文本改变监听器 */
	private TextWatcher contentWatcher = new FeedbackTextWatcher(this);

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.activity_feedback);

		if (preferences == null) {
			preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
		}
		// A missing preference defaults to "Y", which makes requestSettings use aboutUsFaqUrl.
		youkeFlag = preferences.getString("isYouke", "Y");
		initViews();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboardTimer = new Timer();
		// The 150 ms delay lets the layout settle before ShowKeyboardTask runs; onDestroy cancels
		// the timer so a pending task does not fire after the screen is gone.
		keyboardTimer.schedule(new ShowKeyboardTask(this), 150);
		loadPhoneNumber();
		initWebView();
		requestSettings();
	}

	private void loadPhoneNumber() {
		user = app.getUserInfo();
		// An empty phone or the literal string "null" is treated as no stored phone, so the
		// contact field is left blank.
		if ("".equals(user.getPhone()) || "null".equals(user.getPhone())) {
			phoneEdit.setText("");
		} else {
			phoneEdit.setText(user.getPhone());
		}
	}

	/**
	 *设置网页样式
	 */
	private void initWebView() {
		webView = (WebView) findViewById(R.id.feedback_webview);
		webView.setVerticalScrollBarEnabled(false);
		webView.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 *根据ID来初始化实例
	 */
	private void initViews() {
		sendButton = ((Button) findViewById(R.id.send_btn));
		returnButton = ((LinearLayout) findViewById(R.id.return_btn_lyt));
		sendButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		supportPhone = (TextView) findViewById(R.id.support_phone01);
		supportPhone.setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.feedback_phone_number);
		contentEdit = ((EditText) findViewById(R.id.feedback_content));
		contentEdit.addTextChangedListener(contentWatcher);
	}

	/**
	 *各种界面元素对应的点击、按钮事件。
	 */
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// The keyboard is hidden before any branch runs, so every handled click dismisses it.
		inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
		switch (v.getId()) {
		case R.id.return_btn_lyt:
			// 退出按钮
			finish();
			break;
		case R.id.support_phone01:
			// 客服电话
			String number = supportPhone.getText().toString().trim();
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
			startActivity(intent);
			break;
		case R.id.send_btn:
			// 发送
			if (app.getNetworkType() == -1) {
				Toast.makeText(Feedback.this, R.string.feedback_offline, Toast.LENGTH_SHORT).show();
				break;
			}
			// 空判断
			if ("".equals(contentEdit.getText().toString().trim())) {
				Toast.makeText(Feedback.this, R.string.feedback_isNull, Toast.LENGTH_LONG).show();
			} else {
				// A non-empty contact goes through validation; with no contact, only the content
				// is sent.
				if (!"".equals(phoneEdit.getText().toString().trim()) && phoneEdit.getText().toString().trim() != null) {
					checkContactAndSubmit();
				} else {
					showWaitDialog(R.string.submit_data);
					sendFeedback(contentEdit.getText().toString());
				}
			}
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void checkContactAndSubmit() {
		// 有联系方式
		Boolean isPhoneNumber = CommonUtils.isPhoneNumber(phoneEdit.getText().toString());
		if (isPhoneNumber) {
			// 是手机号
			showWaitDialog(R.string.submit_data);
			sendFeedback(contentEdit.getText().toString() + "\n联系人：" + phoneEdit.getText().toString());
		} else {
			// 不是手机号 ==》 弹出警告对话框
			String confirmText = "您输入的联系方式为：" + phoneEdit.getText().toString() + "，请确认是否正确";
			// 提交提示对话框
			contactConfirmDialog = new FeedbackConfirmDialog(Feedback.this, this, confirmText, "继续提交", "   取消   ", false, false);
			contactConfirmDialog.show();
		}
	}

	/**
	 * 发送反馈信息到服务器
	 */
	public void sendFeedback(String content) {
		try {
			FeedbackRequest.Builder builder = FeedbackRequest.newBuilder();
			// The request carries the fixed type "A" and the text in its content field; its bytes
			// form the HTTP body.
			builder.setType("A");
			builder.setContent(content);
			FeedbackRequest feedback = builder.build();
			HttpRequest2 request = new HttpRequest2(AppConfig.feedbackUrl, null);
			request.setBody(feedback.toByteArray());
			request.setCallback(this);
			request.runAsync(this);
		} catch (Exception e) {
			dismissDialogs();
			Toast.makeText(Feedback.this, "意见反馈发送失败", Toast.LENGTH_LONG).show();
		}
	}

	public void onSuccess(byte[] buffer) {
		try {
			// The dialog is dismissed before parsing, so it closes whatever the response holds.
			dismissDialogs();
			// The feedback reply is parsed as a VoteResponse; only its header is used.
			VoteResponse result = VoteResponse.parseFrom(buffer);
			ResponseHeader rheader = result.getHeader();
			// onSessionError gets the header before the code is checked, so session handling runs
			// for every reply.
			onSessionError(rheader);
			if (rheader.getCode() == 1) {
				Toast.makeText(this, R.string.feedback_ok, Toast.LENGTH_SHORT).show();
				finish();
			} else if (rheader.getCode() == 10) {
			} else {
				Toast.makeText(Feedback.this, "意见反馈发送失败", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			dismissDialogs();
			Toast.makeText(Feedback.this, "意见反馈发送失败", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Offline callbacks only clear the wait dialog, leaving the user on the form.
	 */
	public void enterOfflineMode() {
		dismissDialogs();
	}

	public void onCancelled() {
	}

	/**
	 * 按用户类型请求对应的接口
	 */
	private void requestSettings() {
		try {
			LiveRequest.Builder builder = LiveRequest.newBuilder();
			// The request type is the string "1".
			builder.setType(String.valueOf(1));
			LiveRequest setting = builder.build();
			HttpRequest2 request = null;
			if (youkeFlag.equals("Y")) {
				request = new HttpRequest2(AppConfig.aboutUsFaqUrl, null);
			} else {
				request = new HttpRequest2(AppConfig.dzAboutUsFaqUrl, null);
			}
			request.setBody(setting.toByteArray());
			request.runAsync(Feedback.this);
			request.setCallback(new FeedbackWebCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Stopping the timer and WebView before super.onDestroy keeps delayed work from touching a
		// destroyed activity.
		if (keyboardTimer != null) {
			keyboardTimer.cancel();
		}
		if (webView != null) {
			webView.stopLoading();
		}
		webView = null;
		super.onDestroy();
	}

}
