/*
 * Positive button of ReplyImageLongClickListener's confirm dialog. Through its owner it sets the
 * activity's imageFile to null, hides imagePreview and closes the dialog.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.content.DialogInterface;
import android.view.View;

class ReplyClearImageListener implements DialogInterface.OnClickListener {

    final ReplyImageLongClickListener owner;

    ReplyClearImageListener(ReplyImageLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.imageFile = null;
        owner.activity.imagePreview.setVisibility(View.GONE);
        dialog.dismiss();
    }
}
