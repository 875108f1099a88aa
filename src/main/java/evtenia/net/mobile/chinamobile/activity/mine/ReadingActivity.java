/*
 * Shows online reading content. onCreate reads the chapter and live flag from the intent, builds
 * two WebViews and requests the page URL and duration over HTTP, with replies arriving in this
 * class's ResponseCallback methods. Those methods forward each outcome as a message code to
 * ReadingMessageHandler, which loads the page and starts a progress countdown for the returned
 * duration. The loading flag blocks overlapping requests, and contentLoaded decides whether a
 * reply goes to the visible WebView or to preloadWebView.
 */
package evtenia.net.mobile.chinamobile.activity.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.protocol.mobile.message.request.ApiMessages;
import evtenia.net.proto.api.message.response.ReadingProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.model.version.ChapterInfo;
import evtenia.net.mobile.chinamobile.utils.CountdownTimer;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

/**
 * 在线看
 */

public class ReadingActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
	/**
	 * Set by requestData and cleared by the handler, so calling requestData again while a request
	 * is pending only shows a toast.
	 */
	public boolean			loading				= false;
	WebView					contentWebView;
	/**
	 * Second WebView, which receives the page URL from every reply after the first one (message
	 * 3).
	 */
	WebView					preloadWebView;
	private HttpRequest2	loader				= null;

	private ChapterInfo		version;
	private boolean			live;
	long					lastClickTime		= 0;

	private LinearLayout	goBackLayout;
	RelativeLayout			voteGuideLayout;
	RelativeLayout			messageRemindLayout;

	CountdownTimer			progressTimer;

	private FrameLayout		webContainer		= null;
	/**
	 * Becomes true once the first page load has started; from then on, replies go to
	 * preloadWebView.
	 */
	Boolean					contentLoaded		= false;
	String					pageUrl;
	Long					durationSeconds;

	LinearLayout			loadingLayout;		// 提示

	private SharedPreferences	preferences;

	/**
	 * Created along with the activity on its thread, so its messages run there.
	 */
	Handler					handler				= new ReadingMessageHandler(this);

	CountdownTimer			delayTimer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reading);
		preferences = getSharedPreferences("data", MODE_PRIVATE);
		Intent intent = getIntent();
		if (intent != null) {
			// A missing intent leaves version null and live false.
			version = (ChapterInfo) intent.getSerializableExtra("ver");
			live = intent.getBooleanExtra("isLive", false);

		}

		initViews();
		requestData();
	}

	private void startDelayTimer() {
		// Caps how long the loading dialog stays up: when this countdown finishes,
		// ReadingTimerCallback dismisses the dialog if it is still showing. The count of 5 uses
		// the same unit as startProgressTimer's seconds argument.
		delayTimer = new CountdownTimer((long) 5);
		delayTimer.setListener(new ReadingTimerCallback(this));
		delayTimer.start();
	}

	private void initViews() {
		goBackLayout = (LinearLayout) findViewById(R.id.goBack);
		goBackLayout.setOnClickListener(this);

		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);
		messageRemindLayout = (RelativeLayout) findViewById(R.id.messageRemindView);
		messageRemindLayout.setOnClickListener(this);
		webContainer = (FrameLayout) findViewById(R.id.framelayout);
		// 第一个WebView
		contentWebView = new WebView(getApplicationContext());
		// Both WebViews are built with the application context, but only contentWebView is added
		// to the container and shown.
		webContainer.addView(contentWebView);

		// 第二个WebView
		preloadWebView = new WebView(getApplicationContext());

		setupWebView(contentWebView);
		setupWebView(preloadWebView);
	}

	/**
	 * 设置webview
	 * 
	 * @param webView
	 */
	private void setupWebView(WebView webView) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true); // 支持js
		webSettings.setSupportZoom(true); // 是否可以缩放，默认true
		webSettings.setBuiltInZoomControls(true); // 是否显示缩放按钮，默认false
		webSettings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放。大视图模式
		webView.setInitialScale(1);
		webView.setHorizontalScrollBarEnabled(true);
		webView.setHorizontalScrollbarOverlay(true);
		webView.setWebViewClient(new ReadingWebViewClient(this));
	}

	/**
	 * 加载数据
	 */

	final void requestData() {
		// Guard against overlapping requests: the flag is set before sending and cleared when the
		// handler processes a result.
		if (loading) {
			ToastHelper.showToast("正在读取数据请稍等...");
			return;
		} else {
			loading = true;
		}
		requestContent();
	}

	/**
	 * 请求数据
	 */
	private void requestContent() {
		// Sends an empty LiveRequest. The outcome arrives in onSuccess, enterOfflineMode or
		// onCancelled.
		ApiMessages.LiveRequest request = ApiMessages.LiveRequest.newBuilder().build();
		loader = new HttpRequest2(AppConfig.cmReadUrl, null);
		loader.setBody(request.toByteArray());
		loader.setCallback(this);
		loader.runAsync(this);
	}

	// 显示投票新手指引
	final void showVoteGuide() {
		voteGuideLayout = (RelativeLayout) findViewById(R.id.vote_guide_layout);
		if (voteGuideLayout != null) {
			// Shows the guide only once: "isFirstGuided" is set to "1" with a synchronous commit
			// right afterwards, so later page loads skip it.
			if (!("1".equals(preferences.getString("isFirstGuided", "")))) {
				voteGuideLayout.setVisibility(View.VISIBLE);
				preferences.edit().putString("isFirstGuided", "1").commit();
				voteGuideLayout.setOnClickListener(new HideViewOnClickListener(this));
			}
		}
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {
			case R.id.goBack:
				if (live) {
					Intent intent = new Intent();
					intent.putExtra("ver", version);
					intent.setClass(this, MainActivity.class);
					startActivity(intent);
				} else {
					finish();
				}
				break;
			case R.id.messageRemindView:
				// Retries a failed load from the reminder view. This calls requestContent
				// directly, so the loading guard in requestData is not checked.
				loadingLayout.setVisibility(View.VISIBLE);
				messageRemindLayout.setVisibility(View.GONE);
				requestContent();
				break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 开始倒计时
	 */
	void startProgressTimer(Long seconds) {
		// Each call makes a new timer; an earlier one is not stopped here.
		progressTimer = new CountdownTimer(seconds);
		progressTimer.setListener(new ReadingCallback(this));
		progressTimer.start();
	}

	@Override
	public void onSuccess(byte[] data) {
		try {
			if (data != null) {
				ReadingProto.ReadingResponse response = ReadingProto.ReadingResponse.parseFrom(data);
				// 验证是否登录超时
				ResultProto.ResponseHeader header = response.getHeader();
				onSessionError(header);

				// Code 1 carries the URL and duration. Any other code shows the header's message,
				// or a generic network error when the message is empty, and then sends message 1.
				if (1 == header.getCode()) {

					pageUrl = response.getPageUrl();
					durationSeconds = (long) response.getDuration();
					if (contentLoaded) {
						// 加载正文
						handler.sendEmptyMessage(3);
					} else {
						// On the first load, the loading dialog goes up with the delay timer as
						// its cap, and message 0 then loads the page.
						showLoadingDialog(R.string.course_loading_wait);
						startDelayTimer();
						handler.sendEmptyMessage(0);
					}

				} else {
					if (!("".equals(header.getMessage()))) {
						ToastHelper.showToast(header.getMessage());
					} else {
						ToastHelper.showToast(R.string.network_error);
					}
					handler.sendEmptyMessage(1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure is treated like a failed request.
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void enterOfflineMode() {
		// Going offline ends the request as a failure, showing the retry view when nothing has
		// loaded yet.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onCancelled() {
		Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 先将webView从webContainer移除掉再执行destroy
		webContainer.removeAllViews();
		this.destroyWebView(contentWebView);
		this.destroyWebView(preloadWebView);
		webContainer = null;
		// Each timer is null until its start method has run, so only timers that were created get
		// stopped.
		if (progressTimer != null) {
			progressTimer.stop();
		}
		if (delayTimer != null) {
			delayTimer.stop();
		}

		System.gc();
	}

	/**
	 * 销毁WebView
	 * 
	 * @param webView
	 */
	private void destroyWebView(WebView webView) {
		// 停止加载
		webView.stopLoading();
		// 移除所有视图
		webView.removeAllViews();
		// 销毁内部状态
		webView.destroy();

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first key-down of a back press is handled here; repeats and key-up go to the
		// default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
			&& event.getRepeatCount() == 0) {
			// WebView history is walked back before the screen is left.
			if (contentWebView.canGoBack()) {
				contentWebView.goBack();
			} else {
				if (!live) {
					finish();
				} else {
					Intent intent = new Intent();
					intent.putExtra("ver", version);
					intent.setClass(this, MainActivity.class);
					startActivity(intent);
				}
			}
			// Returning true consumes the press, so the default back behaviour does not also run.
			return true;
		}

		return super.dispatchKeyEvent(event);
	}
}
