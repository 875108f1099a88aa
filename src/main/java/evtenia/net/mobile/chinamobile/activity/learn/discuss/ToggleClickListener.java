/*
 * Retries the load for the current view. When switchType is 1 it hides the detail layout, shows
 * the loading container and reloads the topic detail; any other value reloads the comments.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ToggleClickListener
  implements View.OnClickListener
{
  final DiscussTopicDetailActivity activity;

  ToggleClickListener(DiscussTopicDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    if (this.activity.switchType == 1)
    {
      this.activity.detailLayout.setVisibility(View.GONE);
      this.activity.loadingContainer.setVisibility(View.VISIBLE);
      this.activity.loadTopicDetail();
    }
    else
    {
      this.activity.reloadComments();
    }
    NBSEventTraceEngine.onClickEventExit();
  }
}
