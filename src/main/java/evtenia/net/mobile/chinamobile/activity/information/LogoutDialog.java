/*
 * Confirmation dialog that logs the user out from the detail screen. On confirm it clears the user
 * session, finishes the activities on the app's stack, drops the HTTP cookie store and deletes
 * offline courses. It then wipes the stored credentials and push token in the "data" preferences
 * and opens LoginActivity; cancel does nothing.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.activity.login.LoginActivity;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class LogoutDialog extends ConfirmDialog {
    final InformationDetailWebActivity activity;

    LogoutDialog(InformationDetailWebActivity activity, Context context, String text,
            String yesButtonText, String noButtonText, boolean hideButtons, boolean cancelOnNo) {
        super(context, text, yesButtonText, noButtonText, hideButtons, cancelOnNo);
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        AppConfig.isTestMode = true;
        activity.app.getUserSession().clear();
        activity.app.getActivityStack().finishAll();
        HttpRequest2.cookieStore = null;
        activity.deleteOfflineCourses();
        // cachePrefs is opened here on first use and kept on the activity.
        if (activity.cachePrefs == null) {
            activity.cachePrefs = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = activity.cachePrefs.edit();
        editor.putInt("automaticLogin", 1);
        editor.putBoolean("is_phoneTraffic", true);
        editor.putString("cleanpwd", "");
        editor.putString("p", "");
        editor.putString("strPushToken", "");
        // commit writes synchronously, so the cleared values are stored before LoginActivity
        // starts.
        editor.commit();
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCancel() {
    }
}
