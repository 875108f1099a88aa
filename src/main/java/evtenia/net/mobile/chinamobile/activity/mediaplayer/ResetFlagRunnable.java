package evtenia.net.mobile.chinamobile.activity.mediaplayer;

class ResetFlagRunnable implements Runnable {
    final MP4PlayerActivity activity;

    ResetFlagRunnable(MP4PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clears backPressed and touches no other state.
        this.activity.backPressed = false;
    }
}
