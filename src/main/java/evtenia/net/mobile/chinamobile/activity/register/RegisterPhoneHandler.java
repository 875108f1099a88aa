/*
 * Turns request results for the phone registration screen into UI actions. Code 0 shows the
 * registered dialog, 1 opens SignValidateActivity with the trimmed phone number, and 2 shows a
 * network error toast.
 */
package evtenia.net.mobile.chinamobile.activity.register;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class RegisterPhoneHandler extends Handler {

	final RegisterPhoneActivity activity;

	RegisterPhoneHandler(final RegisterPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		// Each handled code clears requesting so another request can start; an unhandled code
		// leaves requesting as it was.
		case 0:
			activity.requesting = false;
			activity.showRegisteredDialog();
			break;
		case 1:
			activity.requesting = false;
			Intent intent = new Intent(activity,
					SignValidateActivity.class);
			intent.putExtra("tel", activity.phoneEdit.getText()
					.toString().trim());
			activity.startActivity(intent);
			break;
		case 2:
			activity.requesting = false;
			ToastHelper.showToast(R.string.network_error);
			break;
		}
	}
}
