package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows the outcome of ImageProcessThread2's upload on this handler's thread.
 */
class UploadResultHandler3 extends Handler
{
  final DiscussTopicDetailActivity activity;

  UploadResultHandler3(DiscussTopicDetailActivity paramDiscussTopicDetailActivity)
  {
    this.activity = paramDiscussTopicDetailActivity;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    this.activity.dismissDialogs();
    // Success needs both what == 1 and the preview bitmap. The bundle's "path" is the server's
    // reply to the upload.
    if ((paramMessage.what == 1) && (paramMessage.obj != null))
    {
      Toast.makeText(this.activity.context, "上传成功", Toast.LENGTH_SHORT).show();
      this.activity.insertImageSpan((String)paramMessage.getData().get("path"), (Bitmap)paramMessage.obj);
      return;
    }
    if (paramMessage.what == 0)
    {
      Toast.makeText(this.activity.context, "上传失败", Toast.LENGTH_SHORT).show();
      return;
    }
    // Reached for what == 2, and also for what == 1 with no bitmap.
    Toast.makeText(this.activity.context, "文件过大", Toast.LENGTH_SHORT).show();
  }
}
