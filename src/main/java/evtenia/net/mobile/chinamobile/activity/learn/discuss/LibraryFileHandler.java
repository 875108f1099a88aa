/*
 * Handles the failure message for a picked or captured image: whatever the message holds, it
 * closes open dialogs and shows a toast asking for a gallery file.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LibraryFileHandler extends Handler
{
  final DiscussTopicDetailActivity activity;

  LibraryFileHandler(DiscussTopicDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    this.activity.dismissDialogs();
    Toast.makeText(this.activity, "请选择图库文件！", Toast.LENGTH_SHORT).show();
  }
}
