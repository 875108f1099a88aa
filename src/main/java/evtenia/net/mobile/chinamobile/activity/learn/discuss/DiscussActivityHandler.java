package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.os.Handler;
import android.os.Message;

/**讨论列表Handler*/
class DiscussActivityHandler extends Handler {
    final DiscussActivity activity;

    DiscussActivityHandler(DiscussActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the handler's thread once topics are loaded. When what is 1 the search button and
     * add-topic header are hidden too; visibility 4 is INVISIBLE, so they keep their space.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.searchButton.setVisibility(4);
            activity.addTopicHead.setVisibility(4);
        }
        activity.adapter.addTopics(activity.topics);
        activity.loadingView.setVisibility(4);
        activity.updateListState();
        activity.loading = false;
    }
}
