/*
 * The logout action for fragment activities. In this order it closes the session dialog,
 * broadcasts to the download service with extra "what" set to -1, and deletes offline courses.
 * Next it sets test mode, clears the user session, finishes every stacked activity and drops the
 * shared cookie store. It then writes logout values to the private "data" preferences and opens
 * login. The order matters: the preferences are committed before login starts.
 */
package evtenia.net.mobile.chinamobile.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.activity.login.LoginActivity;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class FragmentLogoutAction extends ConfirmDialog {

	final BaseFragmentActivity activity;

	FragmentLogoutAction(BaseFragmentActivity fragmentActivity, Context context, int styleId, int titleId, int messageId,
			boolean cancelable, boolean showCancel) {
		super(context, styleId, titleId, messageId, cancelable, showCancel);
		activity = fragmentActivity;
	}

	@Override
	public void onConfirm() {
		((BaseFragmentActivity) activity).sessionDialog.cancelDialog();
		Intent downloadBroadcast = new Intent("evtenia.net.mobile.chinamobile.service.DownloadService");
		downloadBroadcast.putExtra("what", -1);
		activity.sendBroadcast(downloadBroadcast);
		activity.deleteOfflineCourses();
		// isTestMode is a static flag, so it changes behaviour for every class that reads
		// AppConfig, not just this activity.
		AppConfig.isTestMode = true;
		activity.app.getUserSession().clear();
		activity.app.getActivityStack().finishAll();
		// 再点击注销时候清除cookie
		HttpRequest2.cookieStore = null;
		// The activity's prefs field is loaded lazily. It names the same "data" file that
		// BaseActivity.sharedPrefs uses, so both logout paths write one store.
		if (  ((BaseFragmentActivity)activity).prefs == null) {
			  ((BaseFragmentActivity)activity).prefs = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
		}
		// Sets automaticLogin to 1 and is_phoneTraffic to true, and empties cleanpwd, p and
		// strPushToken.
		SharedPreferences.Editor editor = ((BaseFragmentActivity)activity).prefs.edit();
		editor.putInt("automaticLogin", 1);
		editor.putBoolean("is_phoneTraffic",true);
		editor.putString("cleanpwd", "");
		editor.putString("p","");
		editor.putString("strPushToken","");
		// commit writes synchronously, so the values are on disk before the login activity is
		// started.
		editor.commit();
		Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 未确认
	 */
	@Override
	public void onCancel() {
	}

}
