/*
 * Asks before removing the attached image on the reply screen. A long click closes the soft
 * keyboard, then shows a confirm dialog whose positive button runs ReplyClearImageListener and
 * whose negative button runs ReplyDialogDismissListener, each given this listener as owner.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.app.AlertDialog;
import android.view.View;

import evtenia.net.mobile.chinamobile.R;

class ReplyImageLongClickListener implements View.OnLongClickListener {

    final DiscussReplyCommentActivity activity;

    ReplyImageLongClickListener(DiscussReplyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        activity.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        new AlertDialog.Builder(view.getContext()).setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("确定删除图片吗")
                .setPositiveButton(R.string.confirm, new ReplyClearImageListener(this))
                .setNegativeButton(R.string.cencel, new ReplyDialogDismissListener(this)).create().show();
        // Returning true consumes the long click, so the view does not also fire its ordinary
        // click.
        return true;
    }
}
