/*
 * A jump dialog for the forced-logout case. On confirm it closes the activity's forced-logout
 * dialog, broadcasts to the download service with extra "what" set to -1, and deletes offline
 * courses. It then finishes the activity and every stacked activity, and opens login. It does not
 * clear the session, cookies or saved preferences.
 */
package evtenia.net.mobile.chinamobile.activity.base;

import android.content.Context;
import android.content.Intent;

import evtenia.net.mobile.chinamobile.activity.login.LoginActivity;
import evtenia.net.mobile.chinamobile.view.JumpDialog;

class FinishLogoutAction extends JumpDialog {

	final BaseFragmentActivity activity;

	FinishLogoutAction(BaseFragmentActivity fragmentActivity, Context context, int styleId, int titleId, int messageId, boolean cancelable, boolean showCancel) {
		super(context, styleId, titleId, messageId, cancelable, showCancel);
		activity = fragmentActivity;
	}

	@Override
	public void onConfirm() {
		activity.forcedLogoutDialog.cancelDialog();
		// The action string is matched by receivers registered for it; the -1 extra is passed
		// through unchanged.
		Intent downloadBroadcast = new Intent("evtenia.net.mobile.chinamobile.service.DownloadService");
		downloadBroadcast.putExtra("what", -1);
		activity.sendBroadcast(downloadBroadcast);
		activity.deleteOfflineCourses();
		activity.finish();
		activity.app.getActivityStack().finishAll();
		// Login is started last, after every activity in the stack has been told to finish.
		Intent intent = new Intent(activity.app, LoginActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 未确认
	 */
	@Override
	public void onCancel() {
	}

}
