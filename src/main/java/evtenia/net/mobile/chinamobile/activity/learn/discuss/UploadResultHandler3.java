/*
 * Turns upload results into UI feedback, using the codes ImageProcessThread2 sends. A what of 1
 * with a bitmap shows a success toast and inserts an image span for the returned path and bitmap.
 * A what of 0 reports failure. Any other case, such as what 2 or what 1 without a bitmap, shows
 * the file-too-large toast.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UploadResultHandler3 extends Handler
{
  final DiscussTopicDetailActivity activity;

  UploadResultHandler3(DiscussTopicDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    this.activity.dismissDialogs();
    if ((message.what == 1) && (message.obj != null))
    {
      Toast.makeText(this.activity.context, "上传成功", Toast.LENGTH_SHORT).show();
      this.activity.insertImageSpan((String)message.getData().get("path"), (Bitmap)message.obj);
      return;
    }
    if (message.what == 0)
    {
      Toast.makeText(this.activity.context, "上传失败", Toast.LENGTH_SHORT).show();
      return;
    }
    Toast.makeText(this.activity.context, "文件过大", Toast.LENGTH_SHORT).show();
  }
}
