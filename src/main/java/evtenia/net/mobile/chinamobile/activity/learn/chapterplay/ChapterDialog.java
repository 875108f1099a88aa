/*
 * Confirmation dialog for a chapter adapter. Confirming clears AppConfig.isPushEnabled and
 * forwards the stored bundle to the adapter's activity. Either choice dismisses the dialog and
 * clears the adapter's dialogShowing flag.
 */
package evtenia.net.mobile.chinamobile.activity.learn.chapterplay;

import android.content.Context;
import android.os.Bundle;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class ChapterDialog extends ConfirmDialog {
    final ChapterAdapter adapter;
    final Bundle args;

    ChapterDialog(ChapterAdapter adapter, Context context, int titleReourceId, String message, String buttonTextContent, boolean autoCancel, boolean selfControl, Bundle args) {
        super(context, titleReourceId, message, buttonTextContent, autoCancel, selfControl);
        this.adapter = adapter;
        this.args = args;
    }

    @Override
    public void onConfirm() {
        // With this flag cleared, later online plays in ChapterMessageHandler skip this dialog and
        // transfer straight away.
        AppConfig.isPushEnabled = false;
        this.adapter.activity.onDataTransfer(this.args, 0, 0);
        this.adapter.taskHelper.dismissDialog();
        this.adapter.dialogShowing = false;
    }

    @Override
    public void onCancel() {
        this.adapter.taskHelper.dismissDialog();
        this.adapter.dialogShowing = false;
    }
}
