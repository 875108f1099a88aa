/*
 * Positive button of the delete-image confirmation on the topic detail screen. It clears the
 * activity's imageFile, hides pubImage and then dismisses the dialog, reaching the activity
 * through the long-click listener that built the dialog.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.content.DialogInterface;
import android.view.View;

/**
 * 确定删除图片的监听类
 *
 */
class ConfirmDeleteTopicImageListener implements DialogInterface.OnClickListener {

    final DeleteTopicImageLongClickListener owner;

    ConfirmDeleteTopicImageListener(DeleteTopicImageLongClickListener activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    /* User clicked OK so do some stuff */
        this.owner.activity.imageFile = null;
        this.owner.activity.pubImage.setVisibility(View.GONE);
        dialog.dismiss();
    }
}
