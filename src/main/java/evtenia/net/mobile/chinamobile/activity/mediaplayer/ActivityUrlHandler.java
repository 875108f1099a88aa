/*
 * Takes the resolved media URL from the message bundle under "url", stores it and starts
 * asynchronous preparation.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.os.Handler;
import android.os.Message;

class ActivityUrlHandler extends Handler {
    final MP4PlayerActivity activity;

    ActivityUrlHandler(MP4PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.mediaUrl = msg.getData().getString("url");
        // Any exception while preparing is printed and turned into the play error screen.
        try {
            this.activity.preparePlayerAsync();
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.showPlayError();
        }
    }
}
