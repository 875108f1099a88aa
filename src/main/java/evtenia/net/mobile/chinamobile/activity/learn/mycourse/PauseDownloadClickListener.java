/*
 * Click handler that clears the app-wide push flag, resumes the media fragment, cancels the dialog
 * held in logoutDialog and sets hasShownDownloadWarning back to false. The trace engine calls
 * bracket the whole handling.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.AppConfig;

class PauseDownloadClickListener implements View.OnClickListener {
    final CourseDetailActivity activity;

    PauseDownloadClickListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        AppConfig.isPushEnabled = false;
        activity.mediaFragment.onResume();
        activity.logoutDialog.cancel();
        activity.hasShownDownloadWarning = false;
        NBSEventTraceEngine.onClickEventExit();
    }
}
