/*
 * Opens ContactDepartmentActivity for the unit held in contactData, passing its name and site id,
 * and waits for a result.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ContactDepartmentOpenListener implements View.OnClickListener {

    final ContactActivity activity;

    ContactDepartmentOpenListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent = new Intent();
        intent.putExtra("name", activity.contactData.getName());
        intent.putExtra("siteId", Long.valueOf(activity.contactData.getSiteId()));
        intent.setClass(activity, ContactDepartmentActivity.class);
        // Request code 1 is also used by UnitOpenListener, so both returns arrive under the same
        // code.
        activity.startActivityForResult(intent, 1);
        NBSEventTraceEngine.onClickEventExit();
    }
}
