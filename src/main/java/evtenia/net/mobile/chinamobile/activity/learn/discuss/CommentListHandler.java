/*
 * Handles every message the same way, whatever its what value: it dismisses the comment-list
 * activity's dialogs and shows a toast asking the user to choose an image file.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CommentListHandler extends Handler
{
  final DiscussCommentListActivity activity;

  CommentListHandler(DiscussCommentListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    this.activity.dismissDialogs();
    Toast.makeText(this.activity, "请选择图片文件！", Toast.LENGTH_SHORT).show();
  }
}
