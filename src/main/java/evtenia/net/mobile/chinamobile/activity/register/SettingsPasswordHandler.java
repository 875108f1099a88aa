/*
 * Handles only message code 0, which clears the activity's requesting flag and shows a network
 * error toast. Every other code is ignored and leaves requesting unchanged.
 */
package evtenia.net.mobile.chinamobile.activity.register;

import android.os.Handler;
import android.os.Message;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class SettingsPasswordHandler extends Handler {

    final SettingsPasswordActivity activity;

    SettingsPasswordHandler(final SettingsPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.requesting = false;
                ToastHelper.showToast(R.string.network_error);
                break;
            default:
                break;
        }
    }
}
