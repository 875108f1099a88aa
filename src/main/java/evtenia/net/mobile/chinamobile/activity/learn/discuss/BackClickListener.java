package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Closes the detail screen.
 */
class BackClickListener
  implements View.OnClickListener
{
  final DiscussTopicDetailActivity activity;

  BackClickListener(DiscussTopicDetailActivity paramDiscussTopicDetailActivity)
  {
    this.activity = paramDiscussTopicDetailActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    NBSEventTraceEngine.onClickEventEnter(paramView, this);
    this.activity.finish();
    NBSEventTraceEngine.onClickEventExit();
  }
}
