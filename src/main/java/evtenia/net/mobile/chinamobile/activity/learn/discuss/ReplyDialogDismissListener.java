/*
 * Negative button of that same confirm dialog: it only dismisses, so imageFile and the preview
 * stay as they were.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.content.DialogInterface;

class ReplyDialogDismissListener implements DialogInterface.OnClickListener {

    final ReplyImageLongClickListener owner;

    ReplyDialogDismissListener(ReplyImageLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
