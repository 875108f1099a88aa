/*
 * Web client for the data page: any load error shows a toast and closes the activity, and every
 * link is handled inside the app.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import evtenia.net.mobile.chinamobile.model.account.AuthInfo;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.JumpRouter;

class DataWebViewClient extends WebViewClient {
	final DataWebViewAcitvity activity;

	DataWebViewClient(DataWebViewAcitvity activity) {
		this.activity = activity;
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Toast.makeText(activity, "资料加载失败，请与管理员联系！", Toast.LENGTH_LONG).show();
		activity.finish();
	}

	/**
	 * Returning true stops the WebView from loading the URL itself. Navigation links go to the
	 * app's jump router, and any other URL is loaded into the same view.
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (CommonUtils.isWebToNavUrl(url)) {
			try {
				AuthInfo authInfo = CommonUtils.parseJumpUrl(url);
				JumpRouter.openJumpTarget(activity.activity, authInfo);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity, "链接打开失败！", Toast.LENGTH_SHORT).show();
			}
		} else {
			view.loadUrl(url);
		}
		return true;
	}
}
