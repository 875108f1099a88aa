/*
 * Forwards clicks to the comment-list activity's toggleInputMode, between the tracing engine's
 * enter and exit calls; all of the behaviour lives in that method.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CommentListActionListener
  implements View.OnClickListener
{
  final DiscussCommentListActivity activity;

  CommentListActionListener(DiscussCommentListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.activity.toggleInputMode();
    NBSEventTraceEngine.onClickEventExit();
  }
}
