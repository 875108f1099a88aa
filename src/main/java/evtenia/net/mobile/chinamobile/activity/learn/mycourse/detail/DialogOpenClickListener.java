/*
 * Confirm button handler for a ChapterAdapter dialog. It cancels the dialog first, then starts the
 * held intent from the adapter's activity with request code 1, the same code OpenCourseFileHandler
 * uses for its web and player launches.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse.detail;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;

class DialogOpenClickListener implements View.OnClickListener {
    final ChapterAdapter owner;
    final CustomDialog dialog;
    final Intent intent;

    DialogOpenClickListener(ChapterAdapter chapterAdapter, CustomDialog dialog, Intent intent) {
        this.owner = chapterAdapter;
        this.dialog = dialog;
        this.intent = intent;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.dialog.cancel();
        this.owner.activity.startActivityForResult(this.intent, 1);
        NBSEventTraceEngine.onClickEventExit();
    }
}
