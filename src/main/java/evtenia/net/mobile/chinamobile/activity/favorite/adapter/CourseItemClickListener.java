/*
 * Row click handler that passes the position captured at bind time to the adapter's
 * handleItemClick, wrapped in trace enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.favorite.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CourseItemClickListener implements View.OnClickListener
{
  final CourseFavoriteAdapter adapter;
  final int position;

  CourseItemClickListener(CourseFavoriteAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v)
  {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    this.adapter.handleItemClick(v, this.position);
    NBSEventTraceEngine.onClickEventExit();
  }
}
