/*
 * Retry tap for the department view: shows the spinner, hides the retry view and starts a
 * first-page load.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ContactDepartmentListListener implements View.OnClickListener {

    final ContactDepartmentActivity activity;

    ContactDepartmentListListener(ContactDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.refreshView.setVisibility(View.INVISIBLE);
        // Unlike the breadcrumb listeners, it leaves resetFlag and the breadcrumbs unchanged, so
        // the same level is reloaded.
        activity.pageIndex = 1;
        activity.adapter.replaceMode = false;
        activity.startLoad();
        NBSEventTraceEngine.onClickEventExit();
    }
}
