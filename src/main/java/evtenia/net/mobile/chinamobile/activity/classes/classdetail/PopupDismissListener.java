/*
 * Dismiss listener for SignUpActivity popups. It keeps the activity reference, but onDismiss does
 * nothing, so dismissing changes no activity state.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
final SignUpActivity activity;
	
	PopupDismissListener(SignUpActivity activity) {
	    this.activity = activity;
    }
	
	@Override
	public void onDismiss() {
	}
}
