/*
 * Switches the add-topic footer as the watched view gains or loses focus.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;

class EditFocusListener implements View.OnFocusChangeListener {
	final DiscussAddTopicActivity activity;

	EditFocusListener(DiscussAddTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Gaining focus shows footer child 0, hides the face panel and opens the keyboard for
		// contentEdit; losing focus runs onFaceButtonClick before showing child 1.
		if (hasFocus) {
			this.activity.footViewSwitcher.setDisplayedChild(0);
			this.activity.hideFacePanel();
			this.activity.inputMethodManager.showSoftInput(this.activity.contentEdit, 0);
		} else {
			this.activity.onFaceButtonClick();
			this.activity.footViewSwitcher.setDisplayedChild(1);
		}
	}
}
