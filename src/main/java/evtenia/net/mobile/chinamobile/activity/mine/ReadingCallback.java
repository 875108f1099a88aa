/*
 * Relays countdown events to the reading activity. Each tick stores its value in lastClickTime,
 * and finishing posts message 2 to the activity's handler.
 */
package evtenia.net.mobile.chinamobile.activity.mine;

class ReadingCallback
    implements evtenia.net.mobile.chinamobile.utils.CountdownTimer.CountdownListener
{

    ReadingCallback(ReadingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFinish()
    {
        activity.handler.sendEmptyMessage(2);
    }

    @Override
    public void onTick(long l)
    {
        activity.lastClickTime = l;
    }

    final ReadingActivity activity;
}
