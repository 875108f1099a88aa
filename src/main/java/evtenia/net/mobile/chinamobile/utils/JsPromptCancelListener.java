package evtenia.net.mobile.chinamobile.utils;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

/**
 * Dialog.OnClickListener to handle press of cancel button for javascript prompt().
 * This cancels the result.
 */
class JsPromptCancelListener implements DialogInterface.OnClickListener {

    // Dialog's result value
    final JsPromptResult result;

    // Parent callback dialog handler
    final ProgressWebChromeClient dialogHelper;

    /**
     * Constructor
     */
    JsPromptCancelListener(ProgressWebChromeClient parent, JsPromptResult result) {
        this.dialogHelper = parent;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        result.cancel();
    }
}
