/*
 * Chrome client for the data web view screen that overrides the progress callback so only a
 * progress of exactly 100 has an effect, dismissing that screen's dialogs.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.content.Context;
import android.webkit.WebView;

import evtenia.net.mobile.chinamobile.utils.ProgressWebChromeClient;

class DataProgressChromeClient extends ProgressWebChromeClient {
	DataProgressChromeClient(DataWebViewAcitvity dataActivity, Context context) {
		super(context);
		this.dataActivity = dataActivity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		
		if (newProgress == 100)
		{
			this.dataActivity.dismissDialogs();
		}
	}

	final DataWebViewAcitvity dataActivity;
}
