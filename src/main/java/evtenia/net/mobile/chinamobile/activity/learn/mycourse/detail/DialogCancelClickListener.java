/*
 * Cancel button handler for a ChapterAdapter dialog. It only cancels the dialog and starts
 * nothing, unlike DialogOpenClickListener, which also launches its held intent; tracing calls wrap
 * the click.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse.detail;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;

class DialogCancelClickListener implements View.OnClickListener {
    final ChapterAdapter owner;
    final CustomDialog dialog;

    DialogCancelClickListener(ChapterAdapter chapterAdapter, CustomDialog dialog) {
        this.owner = chapterAdapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
