/*
 * Handles download-manager messages for the fragment's host activity. Message 0 refreshes the
 * download icon and shows the Wi-Fi warning dialog, message 1 only refreshes the icon, and other
 * codes are ignored.
 */
package evtenia.net.mobile.chinamobile.activity.learn.callback;

import android.os.Handler;
import android.os.Message;

class CourseDetailHandler extends Handler {
    final CourseChaptersFragment fragment;

    CourseDetailHandler(CourseChaptersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
        case 0:
            fragment.courseActivity.refreshDownloadIcon();
            fragment.courseActivity.showWifiWarningDialog();
            break;

        case 1:
            fragment.courseActivity.refreshDownloadIcon();
            break;

        default:
            break;
        }
    }
}
