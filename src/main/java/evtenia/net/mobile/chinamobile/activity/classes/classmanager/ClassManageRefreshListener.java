/*
 * XListView listener for the class management list, installed by ClassManageFragment. It keeps a
 * reference to that fragment and receives the list's refresh, load-more and pulling callbacks.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classmanager;

import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class ClassManageRefreshListener implements XListView.XListViewListener {

    final ClassManageFragment fragment;

    ClassManageRefreshListener(ClassManageFragment fragment) {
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
