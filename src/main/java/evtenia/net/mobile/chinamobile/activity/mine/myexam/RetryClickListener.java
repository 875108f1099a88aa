/*
 * Click handler for the detail error view. It reaches ExerciseDetailActivity through the handler
 * and reloads the questions; the handler sets it only for error message 1.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RetryClickListener implements View.OnClickListener {
	final ExerciseDetailHandler handler;

	RetryClickListener(ExerciseDetailHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		handler.activity.loadQuestions();
		NBSEventTraceEngine.onClickEventExit();
	}
}
