/*
 * Handles the album choice of the topic screen's photo dialog. It cancels the dialog and opens a
 * chooser for any openable image content, using request code 0, which is distinct from the code 1
 * that the camera listener uses.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 系统相册的监听类
 */
class TopicGalleryPickListener implements View.OnClickListener {
    final Dialog dialog;
    final TopicDetailActivity activity;

    TopicGalleryPickListener(TopicDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.dialog.cancel();
        // 选择图片
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // The OPENABLE category limits results to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent,
                "选择图片"), 0);
        NBSEventTraceEngine.onClickEventExit();
    }
}
