/*
 * Click listener for rows in a dialog that lists accounts. The clicked view's tag holds the row
 * index into the activity's accounts list. That account is passed to activity.onSessionError, and
 * then the dialog is dismissed, with the whole click wrapped by the event trace enter and exit
 * calls.
 */
package evtenia.net.mobile.chinamobile.activity.register;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;
import evtenia.net.mobile.chinamobile.model.account.AccountItem;

class RealInfoItemClickListener implements View.OnClickListener {

    final RealInfoActivity activity;
    final CustomDialog dialog;

    RealInfoItemClickListener(final RealInfoActivity activity, final CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The tag must be an Integer index set when the row was built; any other tag type throws a
        // ClassCastException here.
        final Integer index = (Integer) v.getTag();
        final AccountItem acc = activity.accounts.get(index.intValue());
        activity.onSessionError(acc);
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
