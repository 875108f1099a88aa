/*
 * Save button handler that calls the page's saveStudy script function, wrapped between the
 * click-trace enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class WebViewSaveClickListener implements View.OnClickListener {
	final WebViewAcitvity activity;

	WebViewSaveClickListener(WebViewAcitvity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		activity.webView.loadUrl("javascript:saveStudy()");
		NBSEventTraceEngine.onClickEventExit();
	}
}
