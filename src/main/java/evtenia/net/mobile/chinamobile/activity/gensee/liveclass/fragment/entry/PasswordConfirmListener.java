/*
 * Checks the typed password when the dialog's confirm button is tapped. A trimmed match with the
 * owner's stored password starts the live screen; any other text shows a wrong-password toast.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.entry;

import android.view.View;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class PasswordConfirmListener implements View.OnClickListener {
    final LiveEntryAction owner;
    final EditText passwordInput;

    PasswordConfirmListener(LiveEntryAction owner, EditText editText) {
        this.owner = owner;
        this.passwordInput = editText;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (this.passwordInput.getText().toString().trim().equals(this.owner.password)) {
            this.owner.startLiveActivity();
        } else {
            ToastHelper.showToast("密码错误");
        }
        // The dialog closes in both cases, so retrying after a wrong entry needs another tap on
        // the entry button.
        this.owner.dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
