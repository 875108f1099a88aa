/*
 * Click listener that hides the soft keyboard and the face panel before asking AddTopicActivity to
 * show its photo dialog.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class HideKeyboardClickListener implements View.OnClickListener {

	final AddTopicActivity activity;

	HideKeyboardClickListener(AddTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// The clicked view's window token identifies the window whose input method is closed.
		activity.inputMethodManager.hideSoftInputFromWindow(
				v.getWindowToken(), 0);
		activity.hideFacePanel();
		activity.showPhotoDialog();
		NBSEventTraceEngine.onClickEventExit();
	}

}
