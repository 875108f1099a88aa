/*
 * Handler that, for any message, pauses the media fragment and then asks the activity to show its
 * play dialog; the message contents are ignored.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

    final CourseDetailActivity activity;

    RefreshHandler(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.mediaFragment.onPause();
        activity.showPlayDialog();
    }
}
