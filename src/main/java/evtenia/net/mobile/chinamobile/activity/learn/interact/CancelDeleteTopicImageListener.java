/*
 * Negative button of the delete-image confirmation on the topic detail screen: it only dismisses
 * the dialog, so the attached image and its view stay as they are.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.content.DialogInterface;

/**
 * 取消删除图片的监听类
 *
 */
class CancelDeleteTopicImageListener implements DialogInterface.OnClickListener {

    final DeleteTopicImageLongClickListener owner;

    CancelDeleteTopicImageListener(DeleteTopicImageLongClickListener activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
