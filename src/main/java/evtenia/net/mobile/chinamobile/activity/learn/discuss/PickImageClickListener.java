package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PickImageClickListener implements View.OnClickListener {

    final DiscussReplyCommentActivity activity;
    final Dialog dialog;

    PickImageClickListener(DiscussReplyCommentActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Closes the choice dialog first. Request code 0 marks the result as a gallery pick, and
        // the chooser lets any image picker answer.
        dialog.cancel();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
        NBSEventTraceEngine.onClickEventExit();
    }
}
