/*
 * Requests currentPage as it reads when run() executes, through the same submitReply call as
 * LoadFirstPageClickListener but without its isLoading check or page reset.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import evtenia.net.mobile.chinamobile.AppConfig;

class LoadPageRunnable implements Runnable {

    final DiscussTopicDetailActivity activity;

    LoadPageRunnable(DiscussTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.submitReply(String.valueOf(activity.currentPage), AppConfig.appTypeId, "");
    }
}
