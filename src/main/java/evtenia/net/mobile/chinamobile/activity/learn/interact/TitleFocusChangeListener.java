/*
 * Focus listener on the title field that switches AddTopicActivity's content switcher: child 0
 * with the face panel hidden while focused, child 1 after onFaceButtonClick once focus leaves.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.view.View;

class TitleFocusChangeListener implements View.OnFocusChangeListener {

	final AddTopicActivity activity;

	TitleFocusChangeListener(AddTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.contentSwitcher.setDisplayedChild(0);
			activity.hideFacePanel();
		} else {
			activity.onFaceButtonClick();
			activity.contentSwitcher.setDisplayedChild(1);
		}

	}

}
