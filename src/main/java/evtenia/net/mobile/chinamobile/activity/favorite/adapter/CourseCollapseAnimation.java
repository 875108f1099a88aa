/*
 * Shrinks a list row from its measured height down to nothing over the animation, then hides it;
 * the course favorites adapter runs it on a row whose delete succeeded.
 */
package evtenia.net.mobile.chinamobile.activity.favorite.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CourseCollapseAnimation extends Animation
{
  final CourseFavoriteAdapter adapter;
  final View targetView;
  final int initialHeight;

  CourseCollapseAnimation(CourseFavoriteAdapter adapter, View targetView, int initialHeight)
  {
    this.adapter = adapter;
    this.targetView = targetView;
    this.initialHeight = initialHeight;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation transformation)
  {
    // On the final frame the row is set to GONE rather than left at a zero height.
    if (interpolatedTime == 1.0F) {
      this.targetView.setVisibility(View.GONE);
    } else {
      // The height falls in step with interpolatedTime: with initialHeight 200 and
      // interpolatedTime 0.25 it becomes 200 - 50 = 150.
      this.targetView.getLayoutParams().height = (this.initialHeight - (int) (this.initialHeight * interpolatedTime));
      this.targetView.requestLayout();
    }
  }

  @Override
  public boolean willChangeBounds()
  {
    return true;
  }
}
