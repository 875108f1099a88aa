/*
 * Runs on the thread whose looper it is bound to and maps message codes to dialogs: what 0 shows
 * the session dialog, and what 1 shows the forced-logout dialog. Any other code is ignored.
 */
package evtenia.net.mobile.chinamobile.activity.base;

import android.os.Handler;
import android.os.Message;

class FragmentMessageHandler extends Handler{
	final BaseFragmentActivity activity;

	FragmentMessageHandler(BaseFragmentActivity baseFragmentActivity){
		super();
		activity = baseFragmentActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			activity.sessionDialog.show();
			break;
		case 1:
			activity.forcedLogoutDialog.show();
			break;
		}
	}

}
