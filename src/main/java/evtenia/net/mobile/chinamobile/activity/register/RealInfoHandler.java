/*
 * Handles RealInfoActivity's messages: what 0 clears requesting and calls onSessionError with the
 * first entry of accounts, which must then be non-empty, and what 1 clears requesting and shows
 * the network-error toast.
 */
package evtenia.net.mobile.chinamobile.activity.register;

import android.os.Handler;
import android.os.Message;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class RealInfoHandler extends Handler {
	final RealInfoActivity owner;

	RealInfoHandler(final RealInfoActivity activity) {
		this.owner = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			owner.requesting = false;
			owner.onSessionError(owner.accounts.get(0));
			break;
		case 1:
			owner.requesting = false;
			ToastHelper.showToast(R.string.network_error);
			return;
		}
	}
}
