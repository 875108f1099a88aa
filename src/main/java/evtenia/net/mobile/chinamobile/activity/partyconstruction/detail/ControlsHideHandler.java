/*
 * Hides the video player's overlay on any message, because handleMessage never reads msg.what. The
 * title bar, bottom control bar, volume/brightness bar and episode panel each slide out with their
 * own animation. controlPanelShowing is cleared first, and cancelHide on the fragment runs last.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.detail;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import evtenia.net.mobile.chinamobile.R;

class ControlsHideHandler extends Handler {
    final VideoPlayerFragment fragment;

    ControlsHideHandler(VideoPlayerFragment videoFragment) {
        fragment = videoFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.controlPanelShowing = false;
        // Each panel is animated only if it is visible, so a panel that is already gone does not
        // replay its exit animation. setAnimation comes before setVisibility(GONE) so the view
        // animates out instead of vanishing.
        if (fragment.titleLayout.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(fragment.context, R.anim.head_out_to_up);
            fragment.titleLayout.setAnimation(animation);
            fragment.titleLayout.setVisibility(View.GONE);
        }
        if (fragment.controlLayout.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(fragment.context, R.anim.bottom_out_to_down);
            fragment.controlLayout.setAnimation(animation);
            fragment.controlLayout.setVisibility(View.GONE);
        }
        if (fragment.volumeBrightnessLayout.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(fragment.context, R.anim.verbar_out_to_left);
            fragment.volumeBrightnessLayout.setAnimation(animation);
            fragment.volumeBrightnessLayout.setVisibility(View.GONE);
        }
        if (fragment.episodePanel.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(fragment.context, R.anim.episode_out_to_right);
            fragment.episodePanel.setAnimation(animation);
            fragment.episodePanel.setVisibility(View.GONE);
        }
        fragment.cancelHide();
    }
}
