/*
 * Exit button handler. For type "C" it asks the page script to exit or save; for any other type it
 * returns the study time and the chapter id as the result and finishes. Any exception still
 * finishes the activity.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class WebViewExitClickListener implements View.OnClickListener {
	final WebViewAcitvity activity;

	WebViewExitClickListener(WebViewAcitvity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		LogUtils.logError("onClick");
		try {
			if ("C".equals(activity.type)) {
				
				// With an empty path, the page's exit script runs and the activity closes 15
				// seconds later whether or not the script replies.
				if ("".equals(activity.path)) {
					activity.webView.loadUrl("javascript:onExitStudyAndroid()");
					new Handler().postDelayed(new WebViewExitRunnable(this),
							15000L);
				} else {
					activity.saveRequested = true;
					LogUtils.logError("函数：javascript:saveStudy()");
					activity.webView.loadUrl("javascript:saveStudy()");
				}
			} else {
				activity.clampStudyTime();
				// Result code 1 carries the clamped study time, a timestamp of -1 and the chapter
				// id.
				Intent intent = new Intent();
				intent.putExtra("time", activity.studyTime);
				intent.putExtra("timestamp", -1);
				intent.putExtra("chapterId", activity.chapterId);
				activity.setResult(1, intent);
				activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.finish();
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
