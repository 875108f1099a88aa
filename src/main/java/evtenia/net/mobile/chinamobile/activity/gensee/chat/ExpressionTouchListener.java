/*
 * On each touch of the chat edit field it hides the activity's drag view and returns false, so the
 * touch is not consumed and the field handles it as usual.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.chat;

import android.view.MotionEvent;
import android.view.View;

class ExpressionTouchListener implements View.OnTouchListener
{

    final GenseeChatFragment fragment;

    ExpressionTouchListener( GenseeChatFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        fragment.currentActivity.dragView.setVisibility(View.GONE);
        return false;
    }
}
