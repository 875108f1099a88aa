/*
 * The same logout as the plain action, with two earlier steps: it first closes the activity's
 * dialog, then broadcasts to the download service with extra "what" set to -1. After that it sets
 * test mode, clears the session, finishes every stacked activity, drops cookies, deletes offline
 * courses, writes logout values to the "data" preferences and opens login.
 */
package evtenia.net.mobile.chinamobile.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.activity.login.LoginActivity;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class LogoutWithDownloadStopAction extends ConfirmDialog {

	final BaseActivity activity;

    LogoutWithDownloadStopAction(BaseActivity baseActivity, Context context, int styleId, int titleId, int messageId, boolean cancelable, boolean showCancel) {
        super(context, styleId, titleId, messageId, cancelable, showCancel);
        activity = baseActivity;
    }

    @Override
	public void onConfirm() {
        // The dialog is closed first, so the steps that follow run without it on screen.
        activity.dialog.cancelDialog();

        // The intent carries only an action string and no component, so it reaches whatever
        // receivers registered for that action. The -1 extra is passed through unchanged.
        Intent downloadBroadcast = new Intent("evtenia.net.mobile.chinamobile.service.DownloadService");
        downloadBroadcast.putExtra("what", -1);
        activity.sendBroadcast(downloadBroadcast);

        // isTestMode is static, so the change holds for the whole process.
        AppConfig.isTestMode=true;
        activity.app.getUserSession().clear();
        activity.app.getActivityStack().finishAll();
        //再点击注销时候清除cookie
        HttpRequest2.cookieStore=null;
        //离线课程处理
        activity.deleteOfflineCourses();
        // sharedPrefs is static and may still be unset. On first use it is loaded from the private
        // "data" file and then shared by later logouts.
        if (BaseActivity.sharedPrefs == null) {
            BaseActivity.sharedPrefs = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        // Sets automaticLogin to 1 and is_phoneTraffic to true, and empties cleanpwd, p and
        // strPushToken.
        SharedPreferences.Editor editor = BaseActivity.sharedPrefs.edit();
        editor.putInt("automaticLogin", 1);
        editor.putBoolean("is_phoneTraffic", true);
        editor.putString("cleanpwd", "");
		editor.putString("p","");
		editor.putString("strPushToken","");
        // commit is synchronous, so these values are stored before login starts.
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
