/*
 * Positive button of TopicImageLongClickListener's confirm dialog. Through its owner it sets
 * photoFile on the topic detail screen to null, hides pubImage and dismisses the dialog.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.content.DialogInterface;
import android.view.View;

class TopicClearImageListener implements DialogInterface.OnClickListener {

    final TopicImageLongClickListener owner;

    TopicClearImageListener(TopicImageLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.photoFile = null;
        owner.activity.pubImage.setVisibility(View.GONE);
        dialog.dismiss();
    }
}
