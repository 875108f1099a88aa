/*
 * Retry handler for a web panel placeholder: it shows the loading image again, reloads the URL of
 * the web course at index id - 100 and drops the id from failedIds, so the next onPageFinished
 * reveals the page.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;

class ReloadClickListener implements View.OnClickListener {
	final AreaDetailAdapter adapter;

	ReloadClickListener(AreaDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		ImageView loading = adapter.placeholderViews.get(v.getId());
		loading.setImageResource(R.drawable.loading_0);
		WebView view = adapter.webViews.get(v.getId());
		view.loadUrl(adapter.webCourses.get(v.getId() - 100).getUrl());
		v.setVisibility(View.VISIBLE);
		// Walking backwards lets remove(int) delete by index without skipping entries.
		for (int i = adapter.failedIds.size() - 1; i >= 0; i--) {
			if (v.getId() == adapter.failedIds.get(i)) {
				adapter.failedIds.remove(i);
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
