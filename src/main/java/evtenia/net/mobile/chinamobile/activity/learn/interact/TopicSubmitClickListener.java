/*
 * Submit button for AddTopicActivity: it requires a non-blank title, then non-blank content,
 * toasting a hint for the first one missing, and otherwise shows a wait dialog and calls
 * submitTopic.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;

/**
 * 提交点击监听器
 */
class TopicSubmitClickListener implements View.OnClickListener {

	final AddTopicActivity activity;

	TopicSubmitClickListener(AddTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Trimming means a title of only spaces counts as empty.
		if ("".equals(activity.titleInput.getText().toString().trim())) {
			Toast.makeText(activity.appContext,
					R.string.add_topic_title_hint, Toast.LENGTH_SHORT).show();
			NBSEventTraceEngine.onClickEventExit();
			return;
		}
		if ("".equals(activity.contentInput.getText().toString().trim())) {
			Toast.makeText(activity.appContext,
					R.string.add_topic_content_hint,
					Toast.LENGTH_SHORT).show();
			NBSEventTraceEngine.onClickEventExit();
			return;
		}
		// When isLoading is set, a tap that passes validation opens no dialog and starts no second
		// submission.
		if (!activity.isLoading) {
			activity.showWaitDialog(R.string.add_topic_submit_wait);
			activity.submitTopic();
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
