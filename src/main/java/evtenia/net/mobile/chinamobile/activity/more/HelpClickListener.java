/*
 * Handles a click on HelpActivity: if the activity's moreInfo flag is set it just finishes,
 * otherwise it calls enterMain. The NBSEventTraceEngine enter and exit calls bracket both
 * branches.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class HelpClickListener
    implements android.view.View.OnClickListener
{

    final HelpActivity activity;

    HelpClickListener(HelpActivity helpActivity)
    {
        activity = helpActivity;
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if(activity.moreInfo)
            activity.finish();
        else
            activity.enterMain();
        // Runs after either branch, so each enter call is matched by an exit call.
        NBSEventTraceEngine.onClickEventExit();
    }
}
