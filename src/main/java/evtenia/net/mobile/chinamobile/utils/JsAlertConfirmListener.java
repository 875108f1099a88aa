package evtenia.net.mobile.chinamobile.utils;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Dialog.OnClickListener to handle confirm button for javascript alert().
 * This just confirms the result.
 */
class JsAlertConfirmListener implements DialogInterface.OnClickListener {

    // Dialog's result value
    final JsResult result;

    // Parent callback dialog handler
    final ProgressWebChromeClient dialogHelper;

    /**
     * Constructor
     */
    JsAlertConfirmListener(ProgressWebChromeClient parent, JsResult result) {
        this.dialogHelper = parent;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        result.confirm();
    }
}
