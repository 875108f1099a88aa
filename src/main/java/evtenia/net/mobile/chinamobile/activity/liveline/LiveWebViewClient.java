/*
 * Drives the web view of LiveInfoWebActivity. Any load error shows a long toast and finishes the
 * activity, and shouldOverrideUrlLoading takes over URL changes.
 */
package evtenia.net.mobile.chinamobile.activity.liveline;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import evtenia.net.mobile.chinamobile.model.account.AuthInfo;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.JumpRouter;

class LiveWebViewClient extends WebViewClient {
    final LiveInfoWebActivity activity;

    LiveWebViewClient(LiveInfoWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(activity, "页面加载失败，请与管理员联系！", Toast.LENGTH_LONG).show();
        activity.finish();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (CommonUtils.isWebToNavUrl(url)) {
            try {
                AuthInfo authInfo = CommonUtils.parseJumpUrl(url);
                JumpRouter.openJumpTarget(activity.activity, authInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            view.loadUrl(url);
        }
        return true;
    }
}
