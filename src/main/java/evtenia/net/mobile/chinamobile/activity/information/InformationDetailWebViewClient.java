package evtenia.net.mobile.chinamobile.activity.information;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class InformationDetailWebViewClient extends WebViewClient {
    final InformationDetailWebActivity activity;

    InformationDetailWebViewClient(InformationDetailWebActivity informationdetailwebactivity) {
        super();
        activity = informationdetailwebactivity;
    }

    /**
     * Load errors are not handled here. The loading view is hidden only in onPageFinished.
     */
    @Override
    public void onReceivedError(WebView webview, int i, String s, String s1) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String s) {
        LogUtils.logDebug((new StringBuilder("url::")).append(s).toString());
        if (activity.backCount == 0) {
            activity.retryCount = activity.webView.getScrollY();
        }
        activity.backCount++;
        webview.loadUrl(s);
        return true;
    }

    @Override
    public void onPageFinished(WebView webview, String s) {
        // The saved offset is restored a second after loading, but only while no link has been
        // followed.
        if (activity.backCount == 0) {
            activity.webView.postDelayed(new ScrollRestoreRunnable(this), 1000L);
        }
        activity.hideLoading();
    }

}
