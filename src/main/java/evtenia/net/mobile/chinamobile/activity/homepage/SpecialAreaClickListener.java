/*
 * Opens SpecialAreaActivity from the home page when the special-area view is clicked, with the
 * click bracketed by NBSEventTraceEngine enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.homepage;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.learn.SpecialAreaActivity;

class SpecialAreaClickListener implements View.OnClickListener {

    final HomePageThemeActivity activity;

    SpecialAreaClickListener(HomePageThemeActivity homePageThemeActivity) {
        activity = homePageThemeActivity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // An explicit intent names the target class directly, with the home activity as the
        // context that starts it.
        Intent intent = new Intent();
        intent.setClass(activity, SpecialAreaActivity.class);
        activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
