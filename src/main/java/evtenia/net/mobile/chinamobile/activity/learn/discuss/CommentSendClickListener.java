/*
 * On click, hides the soft keyboard and the face panel, then opens the photo pick dialog through
 * the activity, all between the trace engine's enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CommentSendClickListener implements View.OnClickListener {
    final DiscussCommentListActivity activity;

    CommentSendClickListener(DiscussCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);//强制隐藏键盘
        activity.hideFacePanel();
        activity.showPhotoPickDialog();
        NBSEventTraceEngine.onClickEventExit();
    }
}
