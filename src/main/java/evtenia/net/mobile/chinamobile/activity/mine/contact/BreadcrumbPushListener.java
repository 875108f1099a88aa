/*
 * Descends one level in the department view. The item bound at construction becomes current and is
 * appended as a new breadcrumb, then the list reloads from page one with replace mode off.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.account.AccountItem;

class BreadcrumbPushListener implements View.OnClickListener {

    final ContactDepartmentActivity activity;

    /**
     * The level this listener opens; each listener carries its own item.
     */
    final AccountItem item;

    BreadcrumbPushListener(ContactDepartmentActivity activity, AccountItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.siteId = item.getSiteId();
        activity.userName = item.getUserName();
        // Appended after siteId and userName are set, so the last crumb matches the level being
        // loaded.
        activity.breadcrumbs.add(item);
        activity.showWaitDialog(R.string.course_loading_waits);
        activity.adapter.replaceMode = false;
        activity.pageIndex = 1;
        activity.resetFlag = false;
        activity.startLoad();
        NBSEventTraceEngine.onClickEventExit();
    }
}
