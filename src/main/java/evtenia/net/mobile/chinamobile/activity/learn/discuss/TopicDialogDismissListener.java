/*
 * Negative button of that confirm dialog: it only dismisses, so photoFile and pubImage stay as
 * they were.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.content.DialogInterface;

class TopicDialogDismissListener implements DialogInterface.OnClickListener {

    final TopicImageLongClickListener owner;

    TopicDialogDismissListener(TopicImageLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
