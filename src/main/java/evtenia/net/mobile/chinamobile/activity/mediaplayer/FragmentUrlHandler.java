/*
 * Stores the URL passed in the message bundle under "url" and starts local playback.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.os.Handler;
import android.os.Message;

class FragmentUrlHandler extends Handler {
    final Mp4Fragment fragment;

    FragmentUrlHandler(Mp4Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        this.fragment.playUrl = msg.getData().getString("url");
        // Any exception from playLocal is printed and shown as the play error.
        try {
            this.fragment.playLocal();
        } catch (Exception e) {
            e.printStackTrace();
            this.fragment.showPlayError();
        }
    }
}
