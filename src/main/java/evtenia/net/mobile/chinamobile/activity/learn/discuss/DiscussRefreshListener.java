/*
 * Links the comment XListView on the topic detail screen to paging. Refresh and load-more call
 * submitReply with the page number as a string, the app type id and an empty last argument, and
 * both do nothing while isLoading is set; CommentListCallback clears that flag when a reply
 * arrives. Pulling updates the header time.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import java.util.Date;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

class DiscussRefreshListener
  implements XListView.XListViewListener
{
  final DiscussTopicDetailActivity activity;

  DiscussRefreshListener(DiscussTopicDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onRefresh()
  {
    if (!this.activity.isLoading)
    {
      this.activity.currentPage = 1;
      this.activity.submitReply(String.valueOf(this.activity.currentPage), AppConfig.appTypeId, "");
    }
  }

  @Override
  public void onPulling()
  {
    this.activity.lastRefreshDate = new Date();
    this.activity.commentListView.setRefreshTime(DateUtils.formatDate(this.activity.lastRefreshDate));
  }

  @Override
  public void onLoadMore()
  {
    if (!this.activity.isLoading)
    {
      // everything is loaded: start again from the first page
      if (this.activity.commentAdapter.getCount() >= this.activity.totalCount)
        this.activity.currentPage = 1;
      this.activity.submitReply(String.valueOf(this.activity.currentPage), AppConfig.appTypeId, "");
    }
  }
}
