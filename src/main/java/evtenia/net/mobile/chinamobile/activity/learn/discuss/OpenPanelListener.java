/*
 * Forwards clicks to the add-topic activity's toggleFacePanel, between the tracing engine's enter
 * and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class OpenPanelListener
  implements View.OnClickListener
{
  final DiscussAddTopicActivity activity;

  OpenPanelListener(DiscussAddTopicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.activity.toggleFacePanel();
    NBSEventTraceEngine.onClickEventExit();
  }
}
