/*
 * Serves both reading WebViews. Each link is loaded in the same WebView, and a finished page or a
 * load error dismisses a loading dialog that is still showing and stops the delay timer.
 */
package evtenia.net.mobile.chinamobile.activity.mine;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class ReadingWebViewClient extends WebViewClient {
	final ReadingActivity	activity;

	ReadingWebViewClient(ReadingActivity readingActivity) {
		activity = readingActivity;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// 如果正在显示loading则隐藏loading
		if (activity.getLoadingDialog() != null && activity.getLoadingDialog().isShowing()) {
			// Stopping the delay timer here keeps it from dismissing dialogs later.
			activity.dismissDialogs();
			activity.delayTimer.stop();
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtils.logDebug("本次url-------:" + url);
		// Returning true after loading the URL here keeps every link inside the WebView.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		LogUtils.logDebug("onPageFinished-------:" + url);
		// Runs on every finished page, including preloadWebView's; the guide itself appears only
		// once.
		activity.showVoteGuide();
		if (activity.getLoadingDialog() != null && activity.getLoadingDialog().isShowing()) {
			activity.dismissDialogs();
			activity.delayTimer.stop();
		}
	}
}
