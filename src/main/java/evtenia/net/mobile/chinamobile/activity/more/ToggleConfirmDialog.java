/*
 * Confirmation dialog for the Wi-Fi download switch. Confirming unchecks the switch again, which
 * runs the off branch of any attached check-change listener. Cancelling stores "0" under
 * infoWifiDownloadKey and sends the download broadcast.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import android.content.Context;
import android.content.SharedPreferences;

import evtenia.net.mobile.chinamobile.CacheKeys;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class ToggleConfirmDialog extends ConfirmDialog {
	final MoreInfo moreInfo;

	ToggleConfirmDialog(MoreInfo moreInfo, Context context, int question, int left,
			int right, boolean singleButton, boolean noProgress) {
		super(context, question, left, right, singleButton, noProgress);
		this.moreInfo = moreInfo;
	}

	@Override
	public void onConfirm() {
		// setChecked fires the check-change listener only when the state actually changes.
		moreInfo.wifiDownloadToggle.setChecked(false);
		dismissDialog();
	}

	@Override
	public void onCancel() {
		SharedPreferences.Editor editor = MoreInfo.preferences.edit();
		editor.putString(CacheKeys.infoWifiDownloadKey, "0");
		editor.commit();
		moreInfo.sendDownloadBroadcast();
		dismissDialog();
	}
}
