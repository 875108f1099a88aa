/*
 * After a layout pass, copies the header content's height into the list's pull threshold, then
 * unregisters itself so later layouts don't run it again.
 */
package evtenia.net.mobile.chinamobile.view.xlistview;

import android.view.ViewTreeObserver;

class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    HeaderLayoutListener(XListView ListView) {
        this.listView = ListView;
    }

    @Override
    public void onGlobalLayout() {
        listView.headerContentHeight = listView.headerContent.getHeight();
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
