/*
 * Click listener for course rows from getCourseView. At click time it turns the stored row
 * position into a displayedItems index, using the adapter's current hasBanner and bannerCount, and
 * passes it to onItemClick between NBS click-tracing calls.
 */
package evtenia.net.mobile.chinamobile.activity.learn.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CourseOffsetClickListener
  implements View.OnClickListener
{
  final CourseListAdapter2 adapter;
  final int position;

  CourseOffsetClickListener(CourseListAdapter2 adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // With a banner, row p maps to index p + bannerCount - 1: bannerCount 3 and row 1 give index
    // 3, the first course not in the banner.
    if (this.adapter.hasBanner)
      this.adapter.onItemClick(this.position + this.adapter.bannerCount - 1);
    else {
    	// Without a banner, row position and data index are the same.
    	this.adapter.onItemClick(this.position);
    }
    NBSEventTraceEngine.onClickEventExit();
  }
}
