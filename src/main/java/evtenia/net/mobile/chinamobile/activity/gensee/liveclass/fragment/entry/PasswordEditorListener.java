/*
 * Handles the keyboard Done action in the password field. It hides the keyboard, then runs the
 * same password check as the confirm button.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.entry;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class PasswordEditorListener implements TextView.OnEditorActionListener {
    final LiveEntryAction owner;
    final EditText passwordInput;

    PasswordEditorListener(LiveEntryAction owner, EditText editText) {
        this.owner = owner;
        this.passwordInput = editText;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Returning false leaves every other editor action to the default handling.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // The keyboard is hidden through the window token of the view that fired the action.
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
        if (this.passwordInput.getText().toString().trim().equals(this.owner.password)) {
            this.owner.startLiveActivity();
        } else {
            ToastHelper.showToast("密码错误");
        }
        this.owner.dialog.dismiss();
        // The Done action is consumed whether or not the password matched, and the dialog is
        // already closed here.
        return true;
    }
}
