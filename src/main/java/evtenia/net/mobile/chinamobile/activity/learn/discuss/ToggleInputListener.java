/*
 * Hides the soft keyboard and the face panel, then opens the add-topic activity's photo-pick
 * dialog, all between the tracing engine's enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ToggleInputListener
  implements View.OnClickListener
{
  final DiscussAddTopicActivity activity;

  ToggleInputListener(DiscussAddTopicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.activity.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    this.activity.hideFacePanel();
    this.activity.showPhotoPickDialog();
    NBSEventTraceEngine.onClickEventExit();
  }
}
