/*
 * Handles a long press on the reply screen's attached image. It hides the soft keyboard, then
 * opens a confirm dialog whose buttons are ConfirmDeleteImageListener and
 * CancelDeleteImageListener, each given this listener so it can reach the activity.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.app.AlertDialog;
import android.view.View;

import evtenia.net.mobile.chinamobile.R;

/**
 * 删除图片的监听类
 *
 */
class DeleteImageLongClickListener implements View.OnLongClickListener {
    final ReplyCommentActivity activity;

    DeleteImageLongClickListener(ReplyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        this.activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        new AlertDialog.Builder(v.getContext()).setIcon(android.R.drawable.ic_dialog_info).setTitle("确定删除图片吗").setPositiveButton(R.string.confirm, new ConfirmDeleteImageListener(this)).setNegativeButton(R.string.cencel, new CancelDeleteImageListener(this)).create().show();
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }

}
