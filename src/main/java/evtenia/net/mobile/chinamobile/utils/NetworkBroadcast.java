package evtenia.net.mobile.chinamobile.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import evtenia.net.mobile.chinamobile.R;

/**
 * Network change receiver of the download service. It tells the user about a lost connection
 * only while one of the app's activities is in front (active).
 */
public class NetworkBroadcast extends BroadcastReceiver {

	public static boolean active = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (active && NetworkTypeUtil.getNetworkType(context) == 0) {
			ToastHelper.showToast(R.string.network_error);
		}
	}
}
