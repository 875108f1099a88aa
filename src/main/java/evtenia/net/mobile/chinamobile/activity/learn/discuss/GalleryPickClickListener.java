/*
 * Handles the gallery choice in the picture dialog: it closes the dialog and launches an image
 * picker through a chooser with request code 0.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class GalleryPickClickListener implements View.OnClickListener {
    final DiscussCommentListActivity activity;
    final Dialog dialog;

    GalleryPickClickListener(DiscussCommentListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        dialog.cancel();
        Intent getImage = new Intent(Intent.ACTION_PICK);
        getImage.setType("image/*");
        // Request code 0 matches the gallery branch of the upload thread, which reads the picked
        // Uri from the result data.
        activity.startActivityForResult(
                Intent.createChooser(getImage, "选择图片"), 0);
        NBSEventTraceEngine.onClickEventExit();
    }
}
