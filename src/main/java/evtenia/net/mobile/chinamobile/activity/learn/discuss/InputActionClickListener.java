/*
 * The reply-screen counterpart of HideKeyboardRefreshClickListener. The click closes the soft
 * keyboard by the clicked view's window token and hides the face panel, then showPhotoPickDialog()
 * opens with both out of the way.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class InputActionClickListener implements View.OnClickListener {

    final DiscussReplyCommentActivity activity;

    InputActionClickListener(DiscussReplyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        activity.hideFacePanel();
        activity.showPhotoPickDialog();
        NBSEventTraceEngine.onClickEventExit();
    }
}
