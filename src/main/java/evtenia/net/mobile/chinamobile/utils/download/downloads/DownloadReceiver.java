/*
 * Starts DownloadService on each broadcast it receives, without looking at the intent's action or
 * extras.
 */
package evtenia.net.mobile.chinamobile.utils.download.downloads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The retry alarm (android.intent.action.DOWNLOAD_WAKEUP) starts DownloadService again.
 */
public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, DownloadService.class));
	}
}
