/*
 * Click handler for the list's load-more footer (errorView). It shows the loading view, hides the
 * footer, sets the inherited pageNumber to 1 and calls loadComments, which only shows a wait toast
 * while a request is pending.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.detail;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class WriteCommentClickListener implements View.OnClickListener {
    final CourseCommentFragment outer;

    WriteCommentClickListener(CourseCommentFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        outer.loadingView.setVisibility(View.VISIBLE);
        outer.errorView.setVisibility(View.INVISIBLE);
        outer.pageNumber = 1;
        outer.loadComments();
        NBSEventTraceEngine.onClickEventExit();
    }
}
