/*
 * Confirmation dialog that logs the user out and sends them to the login screen. Confirming sets
 * the test mode flag, clears the user cache and the shared cookie store, and deletes offline
 * courses. It then rewrites the saved login preferences and starts LoginActivity. Cancelling only
 * closes the activity's warmDialog.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.activity.login.LoginActivity;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class LogoutDialog extends ConfirmDialog {

    final CourseDetailActivity activity;

    LogoutDialog(CourseDetailActivity activity, Context context, String yesText, String noText,
                        String message, boolean yesCancelsAll, boolean overrideNo) {
        super(context, yesText, noText, message, yesCancelsAll, overrideNo);
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        AppConfig.isTestMode = true;
        activity.app.getUserCache().clear();
        HttpRequest2.cookieStore = null;
        activity.deleteOfflineCourses();
        // mPrefs may not be loaded yet, so the 'data' preferences file is opened here and kept on
        // the activity.
        if (activity.mPrefs == null) {
            activity.mPrefs = activity.getSharedPreferences("data",
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = activity.mPrefs.edit();
        editor.putInt("automaticLogin", 1);
        editor.putBoolean("is_phoneTraffic", true);
        // The stored password fields and the push token are blanked, and commit writes them
        // synchronously before the login screen starts.
        editor.putString("cleanpwd", "");
        editor.putString("p", "");
        editor.putString("strPushToken", "");
        editor.commit();
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCancel() {
        activity.warmDialog.cancelDialog();
    }
}
