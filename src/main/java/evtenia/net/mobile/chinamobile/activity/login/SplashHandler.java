/*
 * Routes messages for SplashScreenActivity. Message 0 starts LoginActivity and finishes the
 * splash, so pressing back does not return to it; other messages are ignored.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {

	final SplashScreenActivity activity;	
	
	SplashHandler(SplashScreenActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Intent intent = new Intent();
			intent.setClass(activity,
					LoginActivity.class);
			activity.startActivity(intent);
			activity.finish();
			break;
		default:
			break;
		}

	}

};
