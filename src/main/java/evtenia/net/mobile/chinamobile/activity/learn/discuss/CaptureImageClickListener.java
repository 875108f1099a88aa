/*
 * Starts a camera capture for a reply picture. It closes the chooser dialog, makes sure a camera
 * folder exists on mounted external storage, and names the file from the current time. It records
 * the full path in the activity's largeImageUrl and launches the capture intent with request code
 * 1, the code ImageProcessThread2 treats as a camera result.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.CommonUtils;

class CaptureImageClickListener
  implements View.OnClickListener
{
  final DiscussTopicDetailActivity activity;
  final Dialog dialog;

  CaptureImageClickListener(DiscussTopicDetailActivity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.dialog.cancel();
    // Stays empty when storage is not mounted, so the blank check below shows the toast and
    // returns.
    String dirPath = "";
    if (Environment.getExternalStorageState().equals("mounted"))
    {
      dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OSChina/Camera/";
      File dir = new File(dirPath);
      if (!dir.exists())
        dir.mkdirs();
    }
    // no storage directory means the photo cannot be saved
    if (CommonUtils.isBlank(dirPath))
    {
      Toast.makeText(this.activity, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
      // The exit trace call also runs before the early return, so every enter call has a matching
      // exit.
      NBSEventTraceEngine.onClickEventExit();
      return;
    }
    // Names are unique only to the second, so two captures within one second produce the same file
    // name.
    String fileName = "osc_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
    Uri uri = Uri.fromFile(new File(dirPath, fileName));
    // Set before launch because the capture result carries no path; ImageProcessThread2 later
    // decodes this path for request code 1.
    this.activity.largeImageUrl = (dirPath + fileName);
    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
    intent.putExtra("output", uri);
    this.activity.startActivityForResult(intent, 1);
    NBSEventTraceEngine.onClickEventExit();
  }
}
