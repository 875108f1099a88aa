/*
 * Shows the soft keyboard for the password field when the blank area of the password dialog is
 * tapped.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.entry;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class KeyboardShowListener implements View.OnClickListener {
    final LiveEntryAction owner;
    final EditText passwordInput;

    KeyboardShowListener(LiveEntryAction owner, EditText editText) {
        this.owner = owner;
        this.passwordInput = editText;
    }

    @Override
    public void onClick(View v) {
        // The input method service is looked up through the field's own context, and the field
        // itself is passed as the target view with no extra flags.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        ((InputMethodManager) this.passwordInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.passwordInput, 0);
        NBSEventTraceEngine.onClickEventExit();
    }
}
