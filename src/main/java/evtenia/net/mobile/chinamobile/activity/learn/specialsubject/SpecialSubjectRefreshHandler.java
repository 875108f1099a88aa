/*
 * Applies the loaded subjects to the list on the main thread for any message code, hides the
 * loading layout, updates the list state and clears the loading flag.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SpecialSubjectRefreshHandler extends Handler {
    final SpecialSubjectActivity activity;

    SpecialSubjectRefreshHandler(SpecialSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        activity.adapter.setSubjects(activity.subjects);

        activity.loadingLayout.setVisibility(View.INVISIBLE);
        activity.updateListState();
        // The loading flag is cleared last, after the list has been updated.
        activity.loading = false;
    }
}
