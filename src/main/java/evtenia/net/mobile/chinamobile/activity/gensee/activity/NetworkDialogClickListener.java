/*
 * Handles clicks inside the network (IDC) picker that ToolbarClickListener opens. The delete
 * button only closes the picker, while the OK area switches the SDK to the IDC the popup has
 * selected.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;

class NetworkDialogClickListener implements View.OnClickListener {
    final ToolbarClickListener toolbarListener;

    NetworkDialogClickListener(ToolbarClickListener toolbarListener) {
        this.toolbarListener = toolbarListener;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.gensee_network_delete:
                this.toolbarListener.activity.dismissShareDialog();
                break;
            case R.id.gensee_network_ok_ly:
                // currentIdcName is read from the popup stored on the activity, so that popup must
                // exist before OK can be handled. idcSwitched records that a switch was requested,
                // and the dialog is closed afterwards.
                this.toolbarListener.activity.rtSdk.setCurIDC(this.toolbarListener.activity.networkOptionPopup.currentIdcName, null);
                this.toolbarListener.activity.idcSwitched = true;
                this.toolbarListener.activity.dismissShareDialog();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
