/*
 * Negative-button handler for the delete-image dialog built by ImageLongClickListener; it only
 * dismisses the dialog and leaves the chosen photo untouched.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.content.DialogInterface;

class CancelDialogClickListener implements android.content.DialogInterface.OnClickListener {
	final ImageLongClickListener parent;

	CancelDialogClickListener(ImageLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
