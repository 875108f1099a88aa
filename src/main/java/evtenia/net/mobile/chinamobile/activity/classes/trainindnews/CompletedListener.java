/*
 * Takes the completed tab list's refresh, load-more and pull callbacks and holds its fragment;
 * each callback returns without acting.
 */
package evtenia.net.mobile.chinamobile.activity.classes.trainindnews;

import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class CompletedListener implements XListView.XListViewListener {
    final CompletedFragment fragment;

    CompletedListener(CompletedFragment fragment) {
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
