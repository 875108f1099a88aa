package evtenia.net.mobile.chinamobile.activity;

import android.content.DialogInterface;
import android.content.Intent;

import evtenia.net.mobile.chinamobile.activity.login.LoginActivity;

class LogoutClickListener implements DialogInterface.OnClickListener {
		final MobileMainActivity activity;

		LogoutClickListener(MobileMainActivity paramMobileMainActivity) {
			this.activity = paramMobileMainActivity;
		}

		@Override
		public void onClick(DialogInterface paramDialogInterface,
				int paramInt) {
			paramDialogInterface.cancel();
			Intent localIntent = new Intent(
					"evtenia.net.mobile.chinamobile.service.DownloadService");
			localIntent.putExtra("what", -1);
			activity.sendBroadcast(localIntent);
			activity.deleteSyncedRecords();

			activity.finish();
			activity.app.getActivityStack().finishAll();
			Intent localIntent2 = new Intent(activity.app,
					LoginActivity.class);
			activity.startActivity(localIntent2);
		}
	}
