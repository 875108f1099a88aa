/*
 * Confirms removal of the topic detail screen's image. A long click first hides the soft keyboard,
 * then shows a dialog wired to TopicClearImageListener for confirm and TopicDialogDismissListener
 * for cancel.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.app.AlertDialog;
import android.view.View;

import evtenia.net.mobile.chinamobile.R;

class TopicImageLongClickListener implements View.OnLongClickListener {

    final DiscussTopicDetailActivity activity;

    TopicImageLongClickListener(DiscussTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        activity.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        new AlertDialog.Builder(view.getContext()).setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("确定删除图片吗")
                .setPositiveButton(R.string.confirm, new TopicClearImageListener(this))
                .setNegativeButton(R.string.cencel, new TopicDialogDismissListener(this)).create().show();
        // Returning true marks the long click as consumed, so no ordinary click follows it.
        return true;
    }
}
