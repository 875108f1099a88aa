/*
 * Handles a click on the avatar popup's cancel button. It starts the push_bottom_out animation on
 * the popup's popLayout, then dismisses the popup, all between the NBSEventTraceEngine enter and
 * exit calls.
 */
package evtenia.net.mobile.chinamobile.view;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;

class DismissClickListener implements View.OnClickListener {
  final AvatarPopupWindow popupWindow;
  final Activity activity;

  DismissClickListener(AvatarPopupWindow popupWindow, Activity activity) {
    this.popupWindow = popupWindow;
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.push_bottom_out);
    this.popupWindow.popLayout.startAnimation(animation);
    // dismiss() runs right after startAnimation returns, without waiting for the animation to end.
    this.popupWindow.dismiss();
    NBSEventTraceEngine.onClickEventExit();
  }
}
