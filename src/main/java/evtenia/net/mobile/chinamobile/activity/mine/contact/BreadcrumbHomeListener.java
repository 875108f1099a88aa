/*
 * Returns the department view to its root level. The first breadcrumb's site and user become
 * current, all other crumbs are removed, and a first-page load starts behind a wait dialog.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.account.AccountItem;

class BreadcrumbHomeListener implements View.OnClickListener {

    final ContactDepartmentActivity activity;

    BreadcrumbHomeListener(ContactDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Assumes at least one breadcrumb exists, with index 0 as the root.
        AccountItem item = activity.breadcrumbs.get(0);
        activity.siteId = item.getSiteId();
        activity.userName = item.getUserName();
        // Stops at one entry, so with four crumbs three are removed and the root stays.
        while (activity.breadcrumbs.size() > 1) {
            activity.breadcrumbs.remove(activity.breadcrumbs.size() - 1);
        }
        activity.showWaitDialog(R.string.course_loading_waits);
        activity.resetFlag = false;
        activity.pageIndex = 1;
        activity.adapter.replaceMode = false;
        activity.startLoad();
        NBSEventTraceEngine.onClickEventExit();
    }
}
