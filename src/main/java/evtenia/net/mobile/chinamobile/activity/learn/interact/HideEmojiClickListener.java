/*
 * Click listener that passes the click to AddTopicActivity.onFaceButtonClick, which decides how
 * the face panel responds, between event-trace enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 隐藏表情点击监听器
 */
class HideEmojiClickListener implements View.OnClickListener {
	final AddTopicActivity activity;

	HideEmojiClickListener(AddTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.onFaceButtonClick();
		NBSEventTraceEngine.onClickEventExit();
	}

}
