/*
 * Shows a server questionnaire page inside a WebView. onCreateView inflates the layout and calls
 * setupWebView. That installs a chrome client, which hides the loading view at full progress, and
 * a web client, which handles error toasts and link routing. It then loads a login page whose
 * query key is the encrypted "userId,classId" pair. onDestroy tears the WebView down.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;

public class QuestionnaireFragment extends BaseFragment {

	private WebView webView;

	private String questionnaireUrl;

	private RelativeLayout rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (RelativeLayout) inflater.inflate(
				R.layout.fragment_questionnaire, container, false);
		webView = (WebView) rootView.findViewById(R.id.webView);
		setupWebView();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 根据userId和classId生成加密后的参数
	 * 
	 * @return
	 */
	private String buildEncryptedKey() {
		// The user id comes from the application's user info and the class id from the static
		// TrainClassDetailActivity.trainClassId, so that value must be set before this fragment's
		// view is created; for user 42 and class 7 the plaintext is "42,7".
		String userId = String.valueOf(((MlsApplication) hostActivity.getApplicationContext())
				.getUserInfo().getUserId());
		long classId = TrainClassDetailActivity.trainClassId;
		return CryptoHelper.getInstance(
				hostActivity.getApplicationContext()).encryptFixed(
				userId + "," + classId);
	}

	/**
	 * 设置WebView组件
	 */
	private void setupWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true); // 设置可以和js交互
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		webSettings.setSupportZoom(true);
		webView.setHorizontalScrollbarOverlay(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptEnabled(true);
		// Both clients hold this fragment and read its loadingView and hostActivity.
		webView.setWebChromeClient(new QuestionnaireChromeClient(this,hostActivity));
		webView.setWebViewClient(new QuestionnaireWebViewClient(this));
		// The encrypted key is appended as encryptFixed returns it, with no further encoding.
		questionnaireUrl = "http://" + AppConfig.serverDomain
				+ "/ilearn/en/cst/jsp/callClass_login.jsp?evtenia_key="
				+ buildEncryptedKey();
		webView.loadUrl(questionnaireUrl);// 设置WebView加载页面;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy without a created view; nulling the field after
		// destroy() keeps the destroyed WebView from being touched again.
		if (webView != null) {
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}
}
