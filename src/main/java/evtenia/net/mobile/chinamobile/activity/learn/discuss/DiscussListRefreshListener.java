/*
 * Drives paging of a DiscussActivity topic list from XListView gestures. Both refresh and
 * load-more call loadData, with either the saved keyword or an empty string depending on whether a
 * keyword filter is active. Refresh restarts at page 1, while load-more keeps currentPage unless
 * every item is already shown. Pulling stamps the header with the current time.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.text.TextUtils;

import java.util.Date;

import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class DiscussListRefreshListener
  implements XListView.XListViewListener
{
  final DiscussActivity activity;

  DiscussListRefreshListener(DiscussActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onRefresh()
  {
    this.activity.adapter.refresh = false;
    this.activity.currentPage = 1;
    // The keyword is used only when it is non-empty and the adapter reports filtered; otherwise an
    // empty query loads the unfiltered list.
    if ((TextUtils.isEmpty(this.activity.keyword)) || (!this.activity.adapter.filtered))
    {
      this.activity.loadData("");
      return;
    }
    this.activity.loadData(this.activity.keyword);
  }

  @Override
  public void onLoadMore()
  {
    // everything is loaded: start again from the first page
    if (this.activity.adapter.getCount() >= this.activity.total)
    {
      this.activity.currentPage = 1;
      this.activity.adapter.refresh = false;
    }
    if ((TextUtils.isEmpty(this.activity.keyword)) || (!this.activity.adapter.filtered))
    {
      this.activity.loadData("");
      return;
    }
    this.activity.loadData(this.activity.keyword);
  }

  @Override
  public void onPulling()
  {
    this.activity.lastRefreshDate = new Date();
    this.activity.topicListView.setRefreshTime(DateUtils.formatDate(this.activity.lastRefreshDate));
  }
}
