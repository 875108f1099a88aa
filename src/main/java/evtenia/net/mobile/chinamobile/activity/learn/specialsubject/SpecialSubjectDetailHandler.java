/*
 * Routes load results for the subject detail screen on the main thread. Code 1 updates the refresh
 * view, and every other code updates the list. Code 2 first shows the message and image layouts
 * and the header image.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SpecialSubjectDetailHandler extends Handler {
    final SpecialSubjectDetailActivity activity;
    SpecialSubjectDetailHandler(SpecialSubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.updateRefreshView();
        } else {
            // Code 2 is the only code that shows the header before the list update; other codes go
            // straight to updateList.
            if (msg.what == 2) {
                activity.messageLayout.setVisibility(View.VISIBLE);
                activity.imageLayout.setVisibility(View.VISIBLE);
                activity.showHeaderImage();
            }

            activity.updateList();
        }
    }
}
