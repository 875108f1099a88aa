/*
 * Negative button of the delete-image dialog: it only dismisses the dialog and leaves the
 * activity's photoFile as it was, unlike ConfirmDeleteListener.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.content.DialogInterface;

class CancelDeleteListener
  implements DialogInterface.OnClickListener
{
  final ImageLongClickListener listener;

  CancelDeleteListener(ImageLongClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
