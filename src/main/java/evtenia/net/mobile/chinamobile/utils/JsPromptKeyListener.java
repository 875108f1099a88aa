package evtenia.net.mobile.chinamobile.utils;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

/**
 * Dialog.OnKeyListener to handle key events from the Dialog created from javascript prompt().
 * Consumes every key event and only logs it.
 */
class JsPromptKeyListener implements DialogInterface.OnKeyListener {

    // Parent callback dialog handler
    final ProgressWebChromeClient dialogHelper;

    /**
     * Constructor
     */
    JsPromptKeyListener(ProgressWebChromeClient parent) {
        this.dialogHelper = parent;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        Log.v("onJsPrompt", "keyCode==" + keyCode + "event=" + event);

        return true;
    }
}
