/*
 * Keeps a CourseDetailFragment reference but ignores every message, because handleMessage has an
 * empty body.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.detail;

import android.os.Handler;
import android.os.Message;

class IdleHandler extends Handler {
    final CourseDetailFragment outer;

    IdleHandler(CourseDetailFragment fragment) {
        outer = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
