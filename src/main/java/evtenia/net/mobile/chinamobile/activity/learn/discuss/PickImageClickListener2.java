/*
 * Closes the source dialog, then opens a chooser for any image type; the pick returns with request
 * code 0, which ImageProcessThread2 treats as a gallery result.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PickImageClickListener2
  implements View.OnClickListener
{
  final DiscussTopicDetailActivity activity;
  final Dialog dialog;

  PickImageClickListener2(DiscussTopicDetailActivity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.dialog.cancel();
    Intent intent = new Intent("android.intent.action.PICK");
    intent.setType("image/*");
    this.activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
    NBSEventTraceEngine.onClickEventExit();
  }
}
