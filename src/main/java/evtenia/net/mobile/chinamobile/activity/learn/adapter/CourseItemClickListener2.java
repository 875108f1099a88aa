/*
 * Click listener for rows built in remote mode, which have no banner row. It forwards the row
 * position unchanged as the data index to onItemClick, between NBS click-tracing enter and exit
 * calls.
 */
package evtenia.net.mobile.chinamobile.activity.learn.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CourseItemClickListener2
  implements View.OnClickListener
{
  final CourseListAdapter2 adapter;
  final int position;

  CourseItemClickListener2(CourseListAdapter2 adapter, int position)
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
