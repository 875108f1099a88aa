/*
 * Starts picture attachment on the reply screen. It hides the soft keyboard for the clicked view's
 * window, closes the face panel and then shows the photo pick dialog, in that order, so the dialog
 * opens with the keyboard and panel closed.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 图片上传的监听类
 */
class ReplyKeyboardClickListener implements View.OnClickListener {
    final ReplyCommentActivity activity;

    ReplyKeyboardClickListener(ReplyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        this.activity.hideFacePanel();
        this.activity.showPhotoPickDialog();
        NBSEventTraceEngine.onClickEventExit();
    }
}
