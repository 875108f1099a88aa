/*
 * Click handler put on the list's footer after a failed load. When the list has an
 * XListViewListener, a tap puts the footer into the loading state, marks that the list should
 * return to the top, and calls onRefresh.
 */
package evtenia.net.mobile.chinamobile.view.xlistview;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class FooterClickListener implements View.OnClickListener {
    final XListView listView;

    FooterClickListener(XListView ListView) {
        this.listView = ListView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // 数据加载失败后点击重新加载
        if (listView.xListViewListener != null) {
            listView.footerLoading = true;
            listView.footerView.setState(XListViewFooter.STATE_LOADING);
            // setNoMoreData and setNoMoreDataNotRefresh read and clear this flag when click
            // refresh is enabled.
            listView.pendingScrollToTop = true;
            listView.xListViewListener.onRefresh();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
