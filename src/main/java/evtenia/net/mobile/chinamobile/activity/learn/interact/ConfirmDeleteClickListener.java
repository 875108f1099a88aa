/*
 * Positive-button handler for the delete-image dialog: it clears the activity's photoFile
 * reference, reached through the parent listener, and then dismisses the dialog.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.content.DialogInterface;

class ConfirmDeleteClickListener implements android.content.DialogInterface.OnClickListener {
	final ImageLongClickListener parent;

	ConfirmDeleteClickListener(ImageLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.photoFile = null;
		dialog.dismiss();
	}
}
