/*
 * Takes the expired tab list's refresh, load-more and pull callbacks and holds its fragment; each
 * callback returns without acting.
 */
package evtenia.net.mobile.chinamobile.activity.classes.trainindnews;

import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class ExpiredListener implements XListView.XListViewListener {
    final ExpiredFragment fragment;

    ExpiredListener(ExpiredFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onPulling() {

    }
}
