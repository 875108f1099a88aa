/*
 * The logout action for plain activities. It sets test mode, clears the user session, finishes
 * every stacked activity, drops the shared cookie store and deletes offline courses. Then it
 * writes logout values to the "data" preferences and opens login. Unlike the download-stop
 * variant, it closes no dialog and sends no broadcast.
 */
package evtenia.net.mobile.chinamobile.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.activity.login.LoginActivity;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class LogoutAction extends ConfirmDialog {

    final BaseActivity activity;

    LogoutAction(BaseActivity baseActivity, Context context, int styleId, int titleId, int messageId,
                               boolean cancelable, boolean showCancel) {
        super(context, styleId, titleId, messageId, cancelable, showCancel);
        activity = baseActivity;
    }

    @Override
	public void onConfirm() {
        // isTestMode is static and process-wide, so every reader of AppConfig sees it after
        // logout.
        AppConfig.isTestMode=true;
        activity.app.getUserSession().clear();
        // finishAll runs before the preferences are written. The activity stays usable as a
        // context for getSharedPreferences and startActivity because finish only schedules its
        // teardown.
        activity.app.getActivityStack().finishAll();
        //再点击注销时候清除cookie
        HttpRequest2.cookieStore=null;
        //离线课程处理
        activity.deleteOfflineCourses();
        // sharedPrefs is a static field that may not be set yet. On first use it is loaded from
        // the private "data" file.
        if (BaseActivity.sharedPrefs == null) {
            BaseActivity.sharedPrefs = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
        }
    	// The editor sets automaticLogin to 1 and is_phoneTraffic to true, and blanks the three
    	// string keys cleanpwd, p and strPushToken.
    	SharedPreferences.Editor editor=BaseActivity.sharedPrefs.edit();
        editor.putInt("automaticLogin", 1);
        editor.putBoolean("is_phoneTraffic",true);
        editor.putString("cleanpwd", "");
        editor.putString("p", "");
        editor.putString("strPushToken", "");
        // commit is synchronous, so the cleared values are stored before login opens.
        editor.commit();
        // An explicit intent built from the activity context, started after every earlier step has
        // run.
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
