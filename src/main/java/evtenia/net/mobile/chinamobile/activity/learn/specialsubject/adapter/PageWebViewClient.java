/*
 * Web client shared by every web panel of AreaDetailAdapter. Errors swap a panel to its error
 * placeholder and record its id, links open inside the same WebView, and each finished page
 * re-applies visibility to all panels.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import evtenia.net.mobile.chinamobile.R;

class PageWebViewClient extends WebViewClient {
	final AreaDetailAdapter adapter;

	PageWebViewClient(AreaDetailAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 网页加载失败
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		view.setVisibility(View.GONE);
		adapter.placeholderViews.get(view.getId()).setVisibility(View.VISIBLE);
		adapter.placeholderViews.get(view.getId()).setImageResource(R.drawable.error_hand);
		adapter.failedIds.add(view.getId());
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Ids run from 100 to 100 + n - 1, matching idBase. All panels are shown first and failed
		// ones are hidden again, e.g. with two courses and 101 failed, 100 shows its page and 101
		// its placeholder.
		for (int i = 100; i < adapter.webCourses.size() + 100; i++) {
			adapter.placeholderViews.get(i).setVisibility(View.GONE);
			adapter.webViews.get(i).setVisibility(View.VISIBLE);
		}
		for (Integer failedId : adapter.failedIds) {
			adapter.placeholderViews.get(failedId).setVisibility(View.VISIBLE);
			adapter.webViews.get(failedId).setVisibility(View.GONE);
		}
	}
}
