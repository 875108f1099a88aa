/*
 * Handles a tap on one breadcrumb in the department view. It reads the crumb's position from the
 * view tag, makes that level the current one on the shared activity state, drops every deeper
 * crumb and restarts loading from the first page.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.account.AccountItem;

class BreadcrumbClickListener implements View.OnClickListener {

    final ContactDepartmentActivity activity;

    BreadcrumbClickListener(ContactDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The tag must hold the Integer index into breadcrumbs. For example, tapping tag 1 with
        // three crumbs leaves two.
        int index = (Integer) v.getTag();
        AccountItem item = activity.breadcrumbs.get(index);
        activity.siteId = item.getSiteId();
        activity.userName = item.getUserName();
        // Removes from the end until index + 1 entries remain, so the tapped crumb becomes the
        // last one.
        while (activity.breadcrumbs.size() != index + 1) {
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
