/*
 * Retry tap on the status view: it hides that view, shows the loading layout and calls loadData.
 * The tracing engine's enter and exit hooks bracket this work. In the no-data state the view is
 * disabled, so the tap never arrives.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RetryClickListener2 implements View.OnClickListener {
    final NewCourseFragment fragment;

    RetryClickListener2(NewCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        fragment.clickRefreshView.setVisibility(View.GONE);
        fragment.loadingLayout.setVisibility(View.VISIBLE);
        fragment.loadData();
        NBSEventTraceEngine.onClickEventExit();
    }
}
