package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**讨论列表Handler*/
class DiscussActivityHandler extends Handler {
    final DiscussActivity activity;

    DiscussActivityHandler(DiscussActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the handler's thread once topics are loaded. When what is 1 the search button and
     * add-topic header are hidden too; INVISIBLE keeps their space.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.searchButton.setVisibility(View.INVISIBLE);
            activity.addTopicHead.setVisibility(View.INVISIBLE);
        }
        activity.adapter.addTopics(activity.topics);
        activity.loadingView.setVisibility(View.INVISIBLE);
        activity.updateListState();
        activity.loading = false;
    }
}
