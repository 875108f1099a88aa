/*
 * Handles the comment-list reply for the topic detail screen. It parses the bytes, turns each
 * entry into a CommentItem appended to the activity's comments, and advances currentPage so the
 * next load asks for the following page. Page 1 resets the list first; later pages append to it.
 * The callback switches the screen between the list, empty and error states, and every path,
 * including offline mode, cancellation, null data and parse failure, dismisses dialogs. isLoading
 * is cleared on success and in offline mode, which lets DiscussRefreshListener send another
 * request.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import java.text.SimpleDateFormat;

import evtenia.net.banner.proto.CommentListProto;
import evtenia.net.banner.proto.CommentProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.model.CommentModel;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.HtmlUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;

class CommentListCallback
  implements ResponseCallback
{
  final DiscussTopicDetailActivity activity;

  CommentListCallback(DiscussTopicDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void enterOfflineMode()
  {
    this.activity.isLoading = false;
    this.activity.showError();
    this.activity.dismissDialogs();
  }

  @Override
  public void onCancelled()
  {
    this.activity.dismissDialogs();
  }

  @Override
  public void onSuccess(byte[] data)
  {
    this.activity.isLoading = false;
    if (data != null)
    {
      try
      {
        CommentListProto.CommentListResponse response = CommentListProto.CommentListResponse.parseFrom(data);
        ResultProto.ResponseHeader header = response.getHeader();
        // Runs for every parsed header, before its code is checked.
        this.activity.onSessionError(header);
        if (header.getCode() == 1)
        {
          // the first page replaces the current list
          if (this.activity.currentPage == 1)
          {
            this.activity.comments.clear();
            this.activity.commentAdapter.clear();
            this.activity.totalCount = 0;
            this.activity.commentAdapter.notifyDataSetChanged();
          }
          // totalCount is the server's overall count, not the number loaded so far;
          // DiscussRefreshListener compares it with the adapter count to decide when to wrap back
          // to page 1.
          this.activity.totalCount = response.getTotal();
          for (CommentProto.CommentEntry entry : response.getItemsList())
          {
            CommentModel.CommentItem item = new CommentModel.CommentItem();
            item.setId(entry.getId());
            item.setContent(entry.getContent());
            // The raw content is kept in several forms: HTML, text with image tags removed, and
            // the list of image sources. An item whose text is blank once images are removed, such
            // as a picture-only comment, is flagged empty.
            item.setContentHtml(HtmlUtils.toHtml(entry.getContent()));
            item.setDisplayContent(CommonUtils.removeImageTags(entry.getContent()));
            item.setImageUrls(CommonUtils.extractImageSrcs(entry.getContent()));
            item.setEmptyContent(CommonUtils.isBlank(item.getDisplayContent()));
            // A zero timestamp gets a placeholder; otherwise the value is treated as seconds and
            // multiplied by 1000 for the millisecond formatter, so 60 formats as one minute past
            // the epoch.
            if (entry.getTimestamp() == 0L)
              item.setCreateTime("无");
            else
              item.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Long.valueOf(entry.getTimestamp() * 1000L)));
            item.setCreateTime(entry.getCreateTimeText());
            item.setPhotoUrl(AppConfig.serverBaseUrl + entry.getAvatar());
            item.setAuthor(entry.getTitle());
            item.setFloor(entry.getFloor());
            item.setPhotoUrl(entry.getThumbnail());
            // quoted text comes as "name#content"
            if (!CommonUtils.isNullOrBlank(entry.getRefText()))
            {
              // For "ab#cd#e" the name is "ab" and the quoted HTML is built from "cd#e", because
              // indexOf finds the first #.
              item.setRefName(entry.getRefText().substring(0, entry.getRefText().indexOf("#")));
              item.setRefHtml(HtmlUtils.toHtml(entry.getRefText().substring(entry.getRefText().indexOf("#") + 1, entry.getRefText().length())));
            }
            else
            {
              // Empty strings keep both reference fields non-null for entries without quoted text.
              item.setRefName("");
              item.setRefHtml("");
            }
            this.activity.comments.add(item);
          }
          // comments holds every page loaded so far, so a later page with no new entries still
          // counts as non-empty and still advances currentPage.
          if ((this.activity.comments != null) && (this.activity.comments.size() > 0))
          {
            // Only page 1 passes the list to the adapter; later pages only add to comments.
            if (this.activity.currentPage == 1)
              this.activity.commentAdapter.setComments(this.activity.comments);
            this.activity.currentPage++;
          }
          else
          {
            this.activity.showEmpty();
          }
          if (this.activity.comments.size() > 0)
            this.activity.showCommentList();
        }
        else
        {
          if (header.getCode() == 10)
          {
          }
          this.activity.showError();
        }
        this.activity.dismissDialogs();
      }
      catch (Exception e)
      {
        this.activity.showError();
        e.printStackTrace();
        this.activity.dismissDialogs();
      }
    }
    else
    {
      this.activity.dismissDialogs();
    }
  }
}
