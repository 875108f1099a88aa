package evtenia.net.mobile.chinamobile.utils;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

/**
 * Dialog.OnClickListener to handle confirm button for javascript prompt().
 * This passes the user input to the JsPromptResult.
 */
class JsPromptConfirmListener implements DialogInterface.OnClickListener {

    // Dialog's result value
    final JsPromptResult result;

    // User input value
    final EditText input;

    // Parent callback dialog handler
    final ProgressWebChromeClient dialogHelper;

    /**
     * Constructor
     */
    JsPromptConfirmListener(ProgressWebChromeClient parent, JsPromptResult result, EditText input) {
        this.dialogHelper = parent;
        this.result = result;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        result.confirm(input.getText().toString());
    }
}
