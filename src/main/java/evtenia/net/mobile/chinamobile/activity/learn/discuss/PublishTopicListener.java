/*
 * Validates the add-topic form and submits it when the publish view is clicked.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;

class PublishTopicListener implements View.OnClickListener {
	final DiscussAddTopicActivity activity;

	PublishTopicListener(DiscussAddTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// Checks run in order, and only the first failure is shown: an empty trimmed title toasts
		// the title hint, then an empty trimmed content toasts the content hint. The wait dialog
		// and submitTopic run only when both are filled and isLoading is false, so taps during a
		// submit do nothing.
		if ("".equals(this.activity.titleEdit.getText().toString().trim())) {
			Toast.makeText(this.activity.context, R.string.add_topic_title_hint, Toast.LENGTH_SHORT).show();
		} else if ("".equals(this.activity.contentEdit.getText().toString().trim())) {
			Toast.makeText(this.activity.context, R.string.add_topic_content_hint, Toast.LENGTH_SHORT).show();
		} else if (!this.activity.isLoading) {
			this.activity.showWaitDialog(R.string.add_topic_submit_wait);
			this.activity.submitTopic();
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
