/*
 * Limits the add-topic title to 40 characters while the user types.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class TitleLengthWatcher
  implements TextWatcher
{
  final DiscussAddTopicActivity activity;
  /**
   * A single toast is created on the first overflow and shown again on later ones.
   */
  Toast toast = null;

  TitleLengthWatcher(DiscussAddTopicActivity activity) {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable editable) {
    int selectionStart = this.activity.titleEdit.getSelectionStart();
    int selectionEnd = this.activity.titleEdit.getSelectionEnd();
    int overLimit = 0;
    if (editable.length() > 40)
      overLimit = 1;
    if (overLimit != 0)
    {
      if (this.toast == null)
        this.toast = Toast.makeText(this.activity, "输入内容过长，请控制在40字内!", Toast.LENGTH_SHORT);
      this.toast.show();
      // Deletes from one before the selection start to the selection end. For example, typing a
      // 41st character at the end puts the cursor at 41, so index 40 is removed and 40 characters
      // remain; setTextKeepState keeps the cursor.
      editable.delete(selectionStart - 1, selectionEnd);
      this.activity.titleEdit.setTextKeepState(editable);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
  }
}
