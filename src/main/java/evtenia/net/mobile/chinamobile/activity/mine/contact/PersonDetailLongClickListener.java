/*
 * Long press opens ContactActivity with no extras.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact;

import android.content.Intent;
import android.view.View;

class PersonDetailLongClickListener implements View.OnLongClickListener {

    final ContactPersonDetailActivity activity;

    PersonDetailLongClickListener(ContactPersonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, ContactActivity.class);
        activity.startActivity(intent);
        // Returning false leaves the long press unconsumed, so a normal click may follow.
        return false;
    }
}
