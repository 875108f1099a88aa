/*
 * Dialog button listener for MobileMainActivity that logs the user out. It cancels the dialog,
 * broadcasts what -1 to the DownloadService action, deletes synced records, finishes the activity
 * and the whole activity stack, then opens LoginActivity.
 */
package evtenia.net.mobile.chinamobile.activity;

import android.content.DialogInterface;
import android.content.Intent;

import evtenia.net.mobile.chinamobile.activity.login.LoginActivity;

class LogoutClickListener implements DialogInterface.OnClickListener {
		final MobileMainActivity activity;

		LogoutClickListener(MobileMainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog,
				int which) {
			dialog.cancel();
			Intent intent = new Intent(
					"evtenia.net.mobile.chinamobile.service.DownloadService");
			intent.putExtra("what", -1);
			activity.sendBroadcast(intent);
			activity.deleteSyncedRecords();

			activity.finish();
			activity.app.getActivityStack().finishAll();
			Intent loginIntent = new Intent(activity.app,
					LoginActivity.class);
			activity.startActivity(loginIntent);
		}
	}
