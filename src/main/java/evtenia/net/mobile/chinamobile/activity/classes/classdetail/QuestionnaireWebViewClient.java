/*
 * Routes navigation inside the questionnaire page. App-navigation links are parsed into an
 * AuthInfo and opened through JumpRouter on the fragment's host activity. Other links load in the
 * same WebView, and load errors show a long toast.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import evtenia.net.mobile.chinamobile.model.account.AuthInfo;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.JumpRouter;

class QuestionnaireWebViewClient extends WebViewClient {
	
	final QuestionnaireFragment fragment;
	QuestionnaireWebViewClient(QuestionnaireFragment fragment){
		this.fragment = fragment;
	}
	/**
	 * 处理网页加载失败时
	 * 
	 * @see android.webkit.WebViewClient#onReceivedError(android.webkit.WebView,
	 *      int, java.lang.String, java.lang.String)
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Toast.makeText(fragment.hostActivity, "问卷加载失败，请与管理员联系！", Toast.LENGTH_LONG).show();
	}

	/**
	 * 重写响应链接
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (CommonUtils.isWebToNavUrl(url)) {
			try {
				AuthInfo info = CommonUtils.parseJumpUrl(url);
				JumpRouter.openJumpTarget(fragment.hostActivity,info);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			view.loadUrl(url);
		}
		// Returning true for every URL means the WebView never navigates on its own; all loading
		// comes from the explicit loadUrl above, and a failed parse or jump is only logged.
		return true;
	}
}
