/*
 * Finishes a course delete once the collapse animation ends. The item is removed from the
 * adapter's list, and the collapsed row view is marked so it is not recycled. Then the owning
 * fragment's paging is reset and the list is requested again from the start.
 */
package evtenia.net.mobile.chinamobile.activity.favorite.adapter;

import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class CourseCollapseEndListener
  implements Animation.AnimationListener
{
  final CourseFavoriteAdapter adapter;
  final int position;
  final View itemView;

  CourseCollapseEndListener(CourseFavoriteAdapter adapter, int position, View itemView)
  {
    this.adapter = adapter;
    this.position = position;
    this.itemView = itemView;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    LogUtils.logDebug("onAnimationEnd:" + this.position);

    this.adapter.items.remove(this.position);

    CourseFavoriteAdapter.CourseItemHolder holder = (CourseFavoriteAdapter.CourseItemHolder)this.itemView.getTag();
    // Flagging the holder makes getView inflate a fresh row instead of reusing this one, whose
    // height and visibility the animation changed.
    holder.stale = true;
    List list = new ArrayList();
    list.addAll(this.adapter.items);
    this.adapter.refreshing = false;
    this.adapter.setItems(list);

    // Setting the page number to 1 and the loaded count to 0 makes the reload that follows start
    // from the first page.
    this.adapter.pageListener.pageNumber = 1;
    this.adapter.refreshing = false;
    this.adapter.pageListener.loadedCount = 0;

    this.adapter.pageListener.getLoadingView().setVisibility(View.VISIBLE);

    this.adapter.pageListener.requestCourses("");
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
  }
}
