/*
 * Shows one survey page in a WebView. onCreate takes the Survey passed in the "survey" extra and
 * builds an http address from the configured server domain followed by the survey's url. It then
 * loads that address behind a loading dialog, which the web client dismisses when the page
 * finishes or fails. Both the back key and the back button open the exit confirmation instead of
 * leaving straight away. The WebView's onPause and onResume are called by reflection from the
 * matching lifecycle methods, and onDestroy tears it down.
 */
package evtenia.net.mobile.chinamobile.activity.phppolls.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.sharesdk.framework.ShareSDK;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.model.account.AuthInfo;
import evtenia.net.mobile.chinamobile.model.survey.Survey;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.JumpRouter;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.view.MarqueeTextview;

/**
 * @see 问卷详情页
 * 
 */
public class SurveyDetailActivity extends BaseActivity implements
        View.OnClickListener {


	private WebView webView;
	private String url = "";
    private String title = "";
	private LinearLayout backLayout;
	private MarqueeTextview titleView;
	private Survey survey;
    private MlsApplication app;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.survey_detail_webview_layout);

        app = (MlsApplication)getApplication();
		// The launching intent must carry a Survey under "survey"; getExtras() returns null for an
		// intent with no extras.
		survey = (Survey) getIntent().getExtras().getSerializable("survey");

		// The survey url is appended right after the domain with no separator, so it must begin
		// with its own path.
		url = "http://" + AppConfig.serverDomain + survey.getUrl();
        title = survey.getTitle();

		initViewsAndLoadSurvey();
	}

	/**
	 * 初始化页面并加载问卷地址
	 */
	public void initViewsAndLoadSurvey() {

		webView = (WebView) findViewById(R.id.webView);
		backLayout = (LinearLayout) findViewById(R.id.goBack);
		titleView = (MarqueeTextview)findViewById(R.id.order_title);
		titleView.setText(title);
		backLayout.setOnClickListener(this);
		WebSettings webSettings = webView.getSettings();
		// JavaScript is turned on and caching is turned off, so each visit fetches the survey
		// again.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new SurveyWebViewClient());
		// The dialog is opened before loading starts and is closed in onPageFinished or
		// onReceivedError.
		showLoadingDialog(R.string.Player_loading);
		webView.loadUrl(url);

	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.goBack:
			showExitConfirmDialog();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	protected void onDestroy() {
		// The WebView is stopped, emptied and destroyed, then set to null so that later reflective
		// pause or resume calls skip it.
		if (webView != null) {
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		invokeWebViewMethod("onResume");
		super.onResume();
	}

	@Override
	protected void onPause() {
		invokeWebViewMethod("onPause");
		super.onPause();
	}

	/**
	 * Uses reflection to invoke the named no-argument WebView method.
	 *
	 * @param name The method name.
	 */
	private void invokeWebViewMethod(String name) {
		// The method is looked up by name at run time. Lookup and call failures are logged rather
		// than thrown, and nothing is called when there is no WebView.
		if (this.webView != null) {
			try {
				Method method = WebView.class.getMethod(name);
				method.invoke(this.webView);
			} catch (NoSuchMethodException e) {
				Log.i("No such method: " + name, e.toString());
			} catch (IllegalAccessException e) {
				Log.i("Illegal Access: " + name, e.toString());
			} catch (InvocationTargetException e) {
				Log.i("Invocation Exception: " + name, e.toString());
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first key-down of Back opens the confirmation. Returning true consumes the
		// event, so the activity is not closed directly; other keys follow the normal path.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {

			showExitConfirmDialog();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	private class SurveyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Navigation addresses are parsed into AuthInfo and opened through JumpRouter, and
			// failures are only printed. Other addresses load in this same view. Returning true
			// tells the WebView not to handle the address itself.
			if (CommonUtils.isWebToNavUrl(url)) {
				// 如果跳转
				try {
					AuthInfo authInfo = CommonUtils.parseJumpUrl(url);
					JumpRouter.openJumpTarget(activity, authInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			LogUtils.logDebug("onPageStarted" + url);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			dismissDialogs();
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			dismissDialogs();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	private void showExitConfirmDialog() {
		// Uses the confirm_exit title with confirm and cancel labels, no input field and a
		// non-relative layout.
		new ExitConfirmDialog(this, this, R.string.confirm_exit,
				R.string.confirm, R.string.cencel, false, false).show();
	}
}
