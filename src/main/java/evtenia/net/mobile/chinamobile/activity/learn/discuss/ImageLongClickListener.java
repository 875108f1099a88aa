/*
 * On a long press of an attached image, hides the soft keyboard and asks whether to delete the
 * picture. Confirming clears the activity's photoFile through ConfirmDeleteListener; cancelling
 * only dismisses the dialog.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.app.AlertDialog;
import android.view.View;

import evtenia.net.mobile.chinamobile.R;

class ImageLongClickListener
  implements View.OnLongClickListener
{
  final DiscussAddTopicActivity activity;

  ImageLongClickListener(DiscussAddTopicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onLongClick(View view)
  {
    this.activity.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    new AlertDialog.Builder(view.getContext()).setIcon(android.R.drawable.ic_dialog_info).setTitle("确定删除图片吗").setPositiveButton(R.string.confirm, new ConfirmDeleteListener(this)).setNegativeButton(R.string.cencel, new CancelDeleteListener(this)).create().show();
    // Returning true consumes the long press so that no ordinary click follows it.
    return true;
  }
}
