/*
 * Closes the touch gallery when its pager reports a touch exit. overridePendingTransition must
 * come right after finish(): 0 means no enter animation, and zoom_out plays on exit.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.view.GalleryViewPager;

class GalleryCloseListener
  implements GalleryViewPager.OnTouchExitListener
{
  final TouchGalleryActivity activity;

  GalleryCloseListener(TouchGalleryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onTouchExit()
  {
    this.activity.finish();
    this.activity.overridePendingTransition(0, R.anim.zoom_out);
  }
}
