/*
 * Watches touches on the avatar popup's content view and compares each event's y with pop_layout's
 * top, which it looks up again on every event. It returns true for every event, so the content
 * view consumes all touches it receives.
 */
package evtenia.net.mobile.chinamobile.view;

import android.view.MotionEvent;
import android.view.View;

import evtenia.net.mobile.chinamobile.R;

class OutsideTouchListener implements View.OnTouchListener {
  final AvatarPopupWindow popupWindow;

  OutsideTouchListener(AvatarPopupWindow popupWindow) {
    this.popupWindow = popupWindow;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    int top = this.popupWindow.contentView.findViewById(R.id.pop_layout).getTop();
    // Example: with top 400, a release at y 120 dismisses the popup, while one at y 450 does
    // nothing.
    int y = (int) event.getY();
    // Only a release above pop_layout's top, outside the buttons, dismisses
    // the popup.
    if (event.getAction() == MotionEvent.ACTION_UP && y < top) {
      this.popupWindow.dismiss();
    }
    return true;
  }
}
