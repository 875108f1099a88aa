/*
 * Handles a tap by hiding the reading activity's vote guide layout (set to GONE). The change
 * happens between the NBSEventTraceEngine enter and exit calls so the whole tap is traced.
 */
package evtenia.net.mobile.chinamobile.activity.mine;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class HideViewOnClickListener
    implements android.view.View.OnClickListener
{

    HideViewOnClickListener(ReadingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.voteGuideLayout.setVisibility(View.GONE);
        NBSEventTraceEngine.onClickEventExit();
    }

    final ReadingActivity activity;
}
