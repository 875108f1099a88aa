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

/**
 * Turns one page of comments into CommentItems. Page 1 replaces the list and later pages append to
 * it.
 */
class CommentListCallback
  implements ResponseCallback
{
  final DiscussTopicDetailActivity activity;

  CommentListCallback(DiscussTopicDetailActivity paramDiscussTopicDetailActivity)
  {
    this.activity = paramDiscussTopicDetailActivity;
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
  public void onSuccess(byte[] paramArrayOfByte)
  {
    this.activity.isLoading = false;
    // A null body only dismisses the dialogs; the list and the error view stay as they were.
    if (paramArrayOfByte != null)
    {
      try
      {
        CommentListProto.CommentListResponse localCommentListResponse = CommentListProto.CommentListResponse.parseFrom(paramArrayOfByte);
        ResultProto.ResponseHeader localResponseHeader = localCommentListResponse.getHeader();
        this.activity.onSessionError(localResponseHeader);
        if (localResponseHeader.getCode() == 1)
        {
          // the first page replaces the current list
          if (this.activity.currentPage == 1)
          {
            this.activity.comments.clear();
            this.activity.commentAdapter.clear();
            this.activity.totalCount = 0;
            this.activity.commentAdapter.notifyDataSetChanged();
          }
          // The server's total replaces the reset 0. DiscussRefreshListener compares it with the
          // adapter count to decide when to wrap to page 1.
          this.activity.totalCount = localCommentListResponse.getTotal();
          for (CommentProto.CommentEntry localCommentEntry : localCommentListResponse.getItemsList())
          {
            CommentModel.CommentItem localCommentItem = new CommentModel.CommentItem();
            localCommentItem.setId(localCommentEntry.getId());
            localCommentItem.setContent(localCommentEntry.getContent());
            // The same raw content feeds the HTML form, the text with image tags removed, and the
            // list of image sources. emptyContent is true when only images remain.
            localCommentItem.setContentHtml(HtmlUtils.toHtml(localCommentEntry.getContent()));
            localCommentItem.setDisplayContent(CommonUtils.removeImageTags(localCommentEntry.getContent()));
            localCommentItem.setImageUrls(CommonUtils.extractImageSrcs(localCommentEntry.getContent()));
            localCommentItem.setEmptyContent(CommonUtils.isBlank(localCommentItem.getDisplayContent()));
            if (localCommentEntry.getTimestamp() == 0L)
              localCommentItem.setCreateTime("无");
            else
              localCommentItem.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Long.valueOf(localCommentEntry.getTimestamp() * 1000L)));
            localCommentItem.setCreateTime(localCommentEntry.getCreateTimeText());
            localCommentItem.setPhotoUrl(AppConfig.serverBaseUrl + localCommentEntry.getAvatar());
            localCommentItem.setAuthor(localCommentEntry.getTitle());
            localCommentItem.setFloor(localCommentEntry.getFloor());
            localCommentItem.setPhotoUrl(localCommentEntry.getThumbnail());
            // quoted text comes as "name#content"
            if (!CommonUtils.isNullOrBlank(localCommentEntry.getRefText()))
            {
              // Splits at the first '#'. "a#b" gives the name "a" and the HTML of "b". A refText
              // without '#' makes substring throw, and the catch below then shows the error view
              // for the whole page.
              localCommentItem.setRefName(localCommentEntry.getRefText().substring(0, localCommentEntry.getRefText().indexOf("#")));
              localCommentItem.setRefHtml(HtmlUtils.toHtml(localCommentEntry.getRefText().substring(localCommentEntry.getRefText().indexOf("#") + 1, localCommentEntry.getRefText().length())));
            }
            else
            {
              localCommentItem.setRefName("");
              localCommentItem.setRefHtml("");
            }
            this.activity.comments.add(localCommentItem);
          }
          if ((this.activity.comments != null) && (this.activity.comments.size() > 0))
          {
            // Only page 1 hands the list to the adapter.
            if (this.activity.currentPage == 1)
              this.activity.commentAdapter.setComments(this.activity.comments);
            // The page only advances when some comments exist.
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
          if (localResponseHeader.getCode() == 10)
          {
          }
          this.activity.showError();
        }
        this.activity.dismissDialogs();
      }
      catch (Exception localException)
      {
        // Any exception while parsing or building items shows the error view, even if some items
        // were already added.
        this.activity.showError();
        localException.printStackTrace();
        this.activity.dismissDialogs();
      }
    }
    else
    {
      this.activity.dismissDialogs();
    }
  }
}
