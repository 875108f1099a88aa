package evtenia.net.mobile.chinamobile.utils;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Dialog.OnCancelListener to handle cancellation of the dialog for javascript alert().
 * This just cancels the result.
 */
class JsAlertDismissListener implements DialogInterface.OnCancelListener {

    // Dialog's result value
    final JsResult result;

    // Parent callback dialog handler
    final ProgressWebChromeClient dialogHelper;

    /**
     * Constructor
     */
    JsAlertDismissListener(ProgressWebChromeClient parent, JsResult result) {
        this.dialogHelper = parent;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
    }
}
