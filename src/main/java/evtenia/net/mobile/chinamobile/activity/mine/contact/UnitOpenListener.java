/*
 * Opens ContactDepartmentActivity for one unit row of ContactActivity and waits for a result under
 * request code 1. It passes the row's name, its site id, the bound item's user name and unitInto
 * set to true.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.model.account.AccountItem;

class UnitOpenListener implements View.OnClickListener {

    final ContactActivity activity;

    final String name;

    /**
     * A primitive long, so the extra is stored as a long.
     */
    final long siteId;

    final AccountItem item;

    UnitOpenListener(ContactActivity activity, String name, long siteId, AccountItem item) {
        this.activity = activity;
        this.name = name;
        this.siteId = siteId;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent = new Intent();
        intent.setClass(activity, ContactDepartmentActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("siteId", siteId);
        intent.putExtra("userName", item.getUserName());
        // unitInto true marks entry from a unit row; ContactDepartmentOpenListener sends no such
        // extra.
        intent.putExtra("unitInto", true);
        activity.startActivityForResult(intent, 1);
        NBSEventTraceEngine.onClickEventExit();
    }
}
