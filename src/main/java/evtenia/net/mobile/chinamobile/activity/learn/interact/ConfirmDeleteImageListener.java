/*
 * Positive button of the delete-image confirmation on the reply screen. It clears the activity's
 * imageFile, hides imageButton and then dismisses the dialog, reaching the activity through the
 * long-click listener that built the dialog.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.content.DialogInterface;
import android.view.View;

/**
 * 确定删除图片的监听类
 *
 */
class ConfirmDeleteImageListener implements DialogInterface.OnClickListener {

    final DeleteImageLongClickListener owner;

    ConfirmDeleteImageListener(DeleteImageLongClickListener activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    /* User clicked OK so do some stuff */
        this.owner.activity.imageFile = null;
        this.owner.activity.imageButton.setVisibility(View.GONE);
        dialog.dismiss();
    }
}
