/*
 * Confirming this dialog logs the user out from the area detail screen. It sets the test-mode
 * flag, clears the stored user and the HTTP cookie store, deletes offline courses, rewrites the
 * saved login preferences and then starts LoginActivity. Cancelling does nothing.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.activity.login.LoginActivity;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class LogoutDialog extends ConfirmDialog {

    final NewSpecailAreaDetailActivity activity;

    LogoutDialog(NewSpecailAreaDetailActivity activity, Context context, String title, String message, String ok, boolean isSingle, boolean isBack) {
        super(context, title, message, ok, isSingle, isBack);
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        AppConfig.isTestMode = true;
        activity.app.getUserStore().clear();
        HttpRequest2.cookieStore = null;
        activity.deleteOfflineCourses();
        // The preferences field may not be loaded yet, so it is fetched from the private "data"
        // file before any edit.
        if (activity.userPreferences == null) {
            activity.userPreferences = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = activity.userPreferences.edit();
        editor.putInt("automaticLogin", 1);
        editor.putBoolean("is_phoneTraffic", true);
        editor.putString("cleanpwd", "");
        editor.putString("p", "");
        editor.putString("strPushToken", "");
        // commit() writes synchronously, which empties "cleanpwd", "p" and "strPushToken" before
        // LoginActivity is started.
        editor.commit();
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCancel() {

    }

}
