/*
 * Lets the keyboard's Done action submit the password dialog. It hides the keyboard, compares the
 * trimmed entry with the expected password, then closes the dialog whatever the result.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.skip;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class PasswordEditorListener implements TextView.OnEditorActionListener {
    final GenseeSkipper skipper;
    final EditText passwordInput;
    final String expectedPassword;

    PasswordEditorListener(GenseeSkipper skipper, EditText editText, String expectedPassword) {
        this.skipper = skipper;
        this.passwordInput = editText;
        this.expectedPassword = expectedPassword;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions return false so the field handles them as usual.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            String inputPassword = passwordInput.getText().toString().trim();
            if (inputPassword.equals(expectedPassword)) {
                skipper.openLiveActivity();
            } else {
                ToastHelper.showToast("密码错误");
            }
            // The dialog is dismissed on both a match and a mismatch, so a wrong password ends it
            // after the toast, unlike the confirm button in live mode.
            skipper.passwordDialog.dismiss();
            // Returning true consumes Done, so the default editor action does not also run.
            return true;
        } else {
            return false;
        }
    }
}
