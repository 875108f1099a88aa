/*
 * Touch listener for HelpActivity that returns false for every event, so no touch is consumed and
 * the view's normal touch and click handling still runs.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import android.view.MotionEvent;
import android.view.View;

class HelpTouchListener
    implements android.view.View.OnTouchListener
{

    final HelpActivity activity;

    HelpTouchListener(HelpActivity helpActivity)
    {
        activity = helpActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        return false;
    }
}
