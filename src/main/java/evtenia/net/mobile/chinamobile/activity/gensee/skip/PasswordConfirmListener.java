/*
 * Checks the typed password when the confirm button is tapped, and opens the live page on a match.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.skip;

import android.view.View;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class PasswordConfirmListener implements View.OnClickListener {
    final GenseeSkipper skipper;
    final EditText passwordInput;
    final String expectedPassword;

    PasswordConfirmListener(GenseeSkipper skipper, EditText editText, String expectedPassword) {
        this.skipper = skipper;
        this.passwordInput = editText;
        this.expectedPassword = expectedPassword;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Outside live mode the dialog closes before the check, so a wrong entry closes it too. In
        // live mode it stays open for another try.
        if (!skipper.live){
            skipper.passwordDialog.dismiss();
        }
        String password = passwordInput.getText().toString().trim();
        if (password.equals(expectedPassword)) {
            skipper.openLiveActivity();
            skipper.passwordDialog.dismiss();
        } else {
            // Clearing the field lets the user retype from empty.
            passwordInput.setText("");
            ToastHelper.showToast("密码错误");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
