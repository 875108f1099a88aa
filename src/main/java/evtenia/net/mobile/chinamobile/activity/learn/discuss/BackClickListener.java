/*
 * Closes the owning DiscussTopicDetailActivity when the bound view is clicked; the
 * NBSEventTraceEngine enter and exit calls bracket the click, so the finish call runs inside the
 * traced event.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class BackClickListener
  implements View.OnClickListener
{
  final DiscussTopicDetailActivity activity;

  BackClickListener(DiscussTopicDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.activity.finish();
    NBSEventTraceEngine.onClickEventExit();
  }
}
