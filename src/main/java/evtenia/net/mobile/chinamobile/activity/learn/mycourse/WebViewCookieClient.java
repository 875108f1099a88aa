/*
 * Web client for the course player page that routes each link. Pages on the fixed learning site
 * get the session cookie and a device type parameter, navigation links go to the app's jump
 * router, and all other URLs load unchanged. Finished pages dismiss the activity's dialogs, and a
 * load error steps back in history.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import evtenia.net.mobile.chinamobile.model.account.AuthInfo;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.JumpRouter;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

class WebViewCookieClient extends WebViewClient {
	final WebViewAcitvity activity;

	WebViewCookieClient(WebViewAcitvity activity) {
		this.activity = activity;
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		LogUtils.logInfo("错误的URL：-----" + failingUrl);
		view.goBack();
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtils.logInfo("url-----" + url);
		if (url.startsWith("http://elearning.example/")) {
			// The cookie is set only when the activity holds a session cookie; without one, the
			// page still loads.
			if (activity.jsessionCookie != null) {
				String cookie = "JSESSIONID=" + activity.jsessionCookie.getValue();
				activity.cookieManager.setCookie(url, cookie);
				CookieSyncManager.getInstance().sync();
			}
			// Adds "&" when a query already exists, so page?id=5 becomes
			// page?id=5&devicetype=android, and plain page becomes page?devicetype=android.
			view.loadUrl(url + (url.contains("?") ? "&" : "?") + "devicetype=android");
		} else if (CommonUtils.isWebToNavUrl(url)) {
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

	public void onPageFinished(WebView view, String url) {
		activity.dismissDialogs();
	}
}
