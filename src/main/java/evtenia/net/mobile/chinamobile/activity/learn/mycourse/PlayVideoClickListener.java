/*
 * Click handler that sets the static finished flag on Mp4Fragment, forces portrait if the activity
 * is not already portrait, and shows the fragment's initial play layout. It then cancels the
 * dialog in logoutDialog and sets hasShownDownloadWarning to false.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.mediaplayer.Mp4Fragment;

class PlayVideoClickListener implements View.OnClickListener {

    final CourseDetailActivity activity;

    PlayVideoClickListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Mp4Fragment.finished = true;
        // Orientation is requested only when isPortrait is false, so a portrait screen gets no
        // extra request.
        if (!activity.isPortrait) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        activity.mediaFragment.getInitPlayLayout().setVisibility(
                View.VISIBLE);
        activity.logoutDialog.cancel();
        activity.hasShownDownloadWarning = false;
        NBSEventTraceEngine.onClickEventExit();
    }
}
