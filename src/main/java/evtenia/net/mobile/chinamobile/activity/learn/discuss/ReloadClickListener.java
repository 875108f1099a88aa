package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Delegates the click to onFaceToggle.
 */
class ReloadClickListener
  implements View.OnClickListener
{
  final DiscussTopicDetailActivity activity;

  ReloadClickListener(DiscussTopicDetailActivity paramDiscussTopicDetailActivity)
  {
    this.activity = paramDiscussTopicDetailActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    NBSEventTraceEngine.onClickEventEnter(paramView, this);
    this.activity.onFaceToggle();
    NBSEventTraceEngine.onClickEventExit();
  }
}
