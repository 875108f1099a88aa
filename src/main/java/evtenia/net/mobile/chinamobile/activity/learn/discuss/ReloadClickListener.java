/*
 * Forwards a click to the activity's onFaceToggle inside the click trace bracket; nothing else is
 * sent or loaded here.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ReloadClickListener
  implements View.OnClickListener
{
  final DiscussTopicDetailActivity activity;

  ReloadClickListener(DiscussTopicDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.activity.onFaceToggle();
    NBSEventTraceEngine.onClickEventExit();
  }
}
