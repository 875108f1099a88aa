/*
 * Splash screen handler that, on message 0, opens the special-area detail screen and closes the
 * splash.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class OpenZoneDetailHandler extends Handler {
    final JumpSplashActivity activity;

    OpenZoneDetailHandler(final JumpSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Intent intent = new Intent();
                // The splash's timestamp field is passed as the "zoneId" extra. Messages with
                // other codes do nothing.
                intent.putExtra("zoneId", activity.timestamp);
                intent.setClass(activity, PartySpecialAreaDetailActivity.class);
                activity.startActivity(intent);
                activity. finish();
                break;
        }
    }
}
