package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class NewSpecialAreaHandler extends Handler {
    final NewSpecailAreaActivity activity;

    NewSpecialAreaHandler(NewSpecailAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {

        // Only code 0 is handled: the groups go to the list and the pull-to-refresh layout shows;
        // other codes are ignored.
        switch (msg.what)
        {
            case 0:
                activity.adapter.setData(activity.items, activity.groupItems);
                activity.pullRefreshLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
