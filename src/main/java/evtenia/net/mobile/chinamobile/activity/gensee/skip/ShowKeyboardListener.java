/*
 * Opens the soft keyboard for the password field when the area around it is tapped. The handling
 * sits between the trace engine's enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.skip;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ShowKeyboardListener implements View.OnClickListener {
    final GenseeSkipper skipper;
    final EditText editText;

    ShowKeyboardListener(GenseeSkipper skipper, EditText editText) {
        this.skipper = skipper;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The service comes from the field's own context, and passing 0 requests a show with no
        // extra flags.
        imm.showSoftInput(editText, 0);
        NBSEventTraceEngine.onClickEventExit();
    }
}
