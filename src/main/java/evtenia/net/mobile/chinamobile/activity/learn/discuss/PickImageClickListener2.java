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

  PickImageClickListener2(DiscussTopicDetailActivity paramDiscussTopicDetailActivity, Dialog paramDialog)
  {
    this.activity = paramDiscussTopicDetailActivity;
    this.dialog = paramDialog;
  }

  @Override
  public void onClick(View paramView)
  {
    // Closes the chooser dialog before leaving, then starts the gallery pick. Request code 0 is
    // the one ImageProcessThread2 treats as a gallery result, reading the image URI from the
    // returned intent.
    NBSEventTraceEngine.onClickEventEnter(paramView, this);
    this.dialog.cancel();
    Intent localIntent = new Intent("android.intent.action.PICK");
    localIntent.setType("image/*");
    this.activity.startActivityForResult(Intent.createChooser(localIntent, "选择图片"), 0);
    NBSEventTraceEngine.onClickEventExit();
  }
}
