/*
 * Requests the comment page held in currentPage through submitReply; as a Runnable it can be
 * posted for later execution.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import evtenia.net.mobile.chinamobile.AppConfig;

/**
 * 刷新评论列表
 */
class RefreshRunnable implements Runnable {
    RefreshRunnable(TopicDetailActivity activity) {
        this.activity = activity;
    }

    private final TopicDetailActivity activity;

    @Override
    public void run() {
        activity.submitReply(String.valueOf(activity.currentPage),AppConfig.appTypeId,"");
    }
}
