/*
 * Long press closes the department view with result code 999 for the activity that started it.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact;

import android.view.View;

class DepartmentCancelListener implements View.OnLongClickListener {

    final ContactDepartmentActivity activity;

    DepartmentCancelListener(ContactDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.setResult(999);
        activity.finish();
        // false leaves the long press unconsumed.
        return false;
    }
}
