/*
 * Positive button of the delete-image dialog; it reaches the add-topic activity through the
 * long-click listener that created it.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.content.DialogInterface;

class ConfirmDeleteListener
  implements DialogInterface.OnClickListener
{
  final ImageLongClickListener listener;

  ConfirmDeleteListener(ImageLongClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Setting photoFile to null drops the attached picture; the dialog is closed afterwards.
    this.listener.activity.photoFile = null;
    dialog.dismiss();
  }
}
