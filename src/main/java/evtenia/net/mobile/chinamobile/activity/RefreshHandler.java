package evtenia.net.mobile.chinamobile.activity;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final MobileMainActivity activity;

	RefreshHandler(MobileMainActivity paramMobileMainActivity) {
		this.activity = paramMobileMainActivity;
	}

	public void handleMessage(Message paramMessage) {
		this.activity.showUpdateDialog();
	}
}
