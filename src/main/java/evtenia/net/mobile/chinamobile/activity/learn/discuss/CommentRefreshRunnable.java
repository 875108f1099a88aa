/*
 * Runnable that requests comments for the activity's currentPage as it stands, without resetting
 * the page or checking the loading flag.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import evtenia.net.mobile.chinamobile.AppConfig;

class CommentRefreshRunnable implements Runnable {
    final DiscussCommentListActivity activity;

    CommentRefreshRunnable(DiscussCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestComments(String.valueOf(activity.currentPage), AppConfig.appTypeId, "");
    }
}
