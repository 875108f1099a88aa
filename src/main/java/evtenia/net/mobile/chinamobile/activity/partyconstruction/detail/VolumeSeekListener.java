package evtenia.net.mobile.chinamobile.activity.partyconstruction.detail;

import android.os.Message;

import evtenia.net.mobile.chinamobile.view.VerticalSeekBar;

class VolumeSeekListener implements VerticalSeekBar.OnSeekChangeListener {
    final VideoPlayerFragment fragment;

    VolumeSeekListener(VideoPlayerFragment videoFragment) {
        fragment = videoFragment;
    }

    @Override
    public void onStartTracking(VerticalSeekBar seekBar) {}

    @Override
    public void onStopTracking(VerticalSeekBar seekBar) {
        // Releasing the bar sends message 8 with the 0–100 slider value, which the receiver scales to
        // the stream volume. Start of tracking needs no action.
        int progress = seekBar.getProgress();
        Message msg = new Message();
        msg.what = 8;
        msg.arg1 = progress;
        fragment.volumeHandler.sendMessage(msg);
    }
}
