/*
 * Forwards a click on a row to the adapter's onItemClick with the position captured when the
 * listener was built, and wraps that call in the click-tracing enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SubjectClickListener
  implements View.OnClickListener
{
  final CourseListAdapter adapter;
  final int position;

  SubjectClickListener(CourseListAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.adapter.onItemClick(this.position);
    NBSEventTraceEngine.onClickEventExit();
  }
}
