package evtenia.net.mobile.chinamobile.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import evtenia.net.mobile.chinamobile.utils.NetworkTypeUtil;

/**
 * Keeps networkAvailable up to date for the download service's queue.
 */
public class PhoneNetReceiver extends BroadcastReceiver {

	public static boolean networkAvailable = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		networkAvailable = NetworkTypeUtil.getNetworkType(context) != 0;
	}
}
