/*
 * Keeps link navigation inside the detail WebView and restores the first page's scroll position.
 * The first followed link stores the scroll offset in retryCount, and each link raises backCount.
 * When a page finishes while backCount is still 0, ScrollRestoreRunnable restores the offset one
 * second later, and loading is hidden on every finish.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class InformationDetailWebViewClient extends WebViewClient {
    final InformationDetailWebActivity activity;

    InformationDetailWebViewClient(InformationDetailWebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        LogUtils.logDebug((new StringBuilder("url::")).append(url).toString());
        if (activity.backCount == 0) {
            activity.retryCount = activity.webView.getScrollY();
        }
        activity.backCount++;
        webview.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
        if (activity.backCount == 0) {
            activity.webView.postDelayed(new ScrollRestoreRunnable(this), 1000L);
        }
        activity.hideLoading();
    }

}
