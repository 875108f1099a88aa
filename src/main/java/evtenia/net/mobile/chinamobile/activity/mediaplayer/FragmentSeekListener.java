/*
 * After a seek finishes, resumes playback only if the buffering overlay is still showing. It
 * switches all three play buttons to their pause images and hides the overlay.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.media.MediaPlayer;
import android.view.View;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

class FragmentSeekListener implements MediaPlayer.OnSeekCompleteListener {
    final Mp4Fragment fragment;

    FragmentSeekListener(Mp4Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        LogUtils.logDebug("onSeekComplete");
        // With the overlay hidden, the seek leaves the play state and icons as they were.
        if (this.fragment.bufferingLayout.getVisibility() == View.VISIBLE) {
            this.fragment.playButtonIcon.setBackgroundResource(R.drawable.btn_pause_selector_horizontal);
            this.fragment.initPlayButton.setBackgroundResource(R.drawable.btn_pause_selector_vertical);
            this.fragment.activity.playImage.setBackgroundResource(R.drawable.course_bottom_pause);
            this.fragment.bufferingLayout.setVisibility(View.GONE);
            this.fragment.mediaPlayer.start();
        }
    }
}
