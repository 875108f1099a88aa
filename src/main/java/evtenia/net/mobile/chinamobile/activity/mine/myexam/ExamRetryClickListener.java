/*
 * Retry button for the exam list: it shows the loading view, hides the error view, and reloads
 * from page 1 with the adapter's replace flag cleared, the same reset that pull-to-refresh uses.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ExamRetryClickListener implements View.OnClickListener {
	final MyExamFragment fragment;

	ExamRetryClickListener(MyExamFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		fragment.loadingView.setVisibility(View.VISIBLE);
		fragment.errorView.setVisibility(View.INVISIBLE);
		fragment.pageNumber = 1;
		fragment.adapter.replace = false;
		//如果错误则重新加载列表
		fragment.loadExams(fragment.pageTitle);
		NBSEventTraceEngine.onClickEventExit();
	}
	
}
