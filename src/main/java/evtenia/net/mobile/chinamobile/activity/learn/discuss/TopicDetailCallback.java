package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import evtenia.net.banner.proto.ResultProto;
import evtenia.net.banner.proto.TopicDetailProto;
import evtenia.net.banner.proto.TopicProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.model.TopicModel;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;

/**
 * Fills the topic header from the detail response. replyCounter becomes the topic model that the
 * vote, post and comment-list screens read later.
 */
class TopicDetailCallback
  implements ResponseCallback
{
  final DiscussTopicDetailActivity activity;

  TopicDetailCallback(DiscussTopicDetailActivity paramDiscussTopicDetailActivity)
  {
    this.activity = paramDiscussTopicDetailActivity;
  }

  @Override
  public void enterOfflineMode()
  {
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
    // Cleared first so the refresh listeners can issue the next request even if parsing fails.
    this.activity.isLoading = false;
    this.activity.dismissDialogs();
    if (paramArrayOfByte != null)
    {
      try
      {
        TopicDetailProto.TopicDetail localTopicDetailResponse = TopicDetailProto.TopicDetail.parseFrom(paramArrayOfByte);
        ResultProto.ResponseHeader localResponseHeader = localTopicDetailResponse.getHeader();
        // Runs on every parsed header, before the code is checked.
        this.activity.onSessionError(localResponseHeader);
        // Only code 1 carries a usable item; other codes leave replyCounter and the views
        // untouched.
        if (localResponseHeader.getCode() == 1)
        {
          TopicProto.TopicItem localTopicItem = localTopicDetailResponse.getTopic();
          this.activity.replyCounter = new TopicModel.Topic();
          this.activity.replyCounter.setId(localTopicItem.getId());
          this.activity.replyCounter.setZoneId(localTopicItem.getZoneId());
          this.activity.replyCounter.setTrainId(localTopicItem.getTrainId());
          this.activity.replyCounter.setTitle(localTopicItem.getTitle());
          this.activity.replyCounter.setCreater(localTopicItem.getCreater());
          this.activity.replyCounter.setCreateTime(localTopicItem.getCreateTime());
          this.activity.replyCounter.setUpCount(localTopicItem.getUpCount());
          this.activity.replyCounter.setDownCount(localTopicItem.getDownCount());
          // The item's image is a path relative to serverBaseUrl and is stored here as a full URL.
          this.activity.replyCounter.setImageUrl(AppConfig.serverBaseUrl + localTopicItem.getImage());
          this.activity.replyCounter.setContent(localTopicItem.getContent());
          this.activity.replyCounter.setReplyCount(localTopicItem.getReplyCount());
          this.activity.replyCounter.setReplied(localTopicItem.getReplied());
          // The views are filled from replyCounter after it is fully set, since each one reads its
          // getter back.
          this.activity.bitmapUtils.display(this.activity.topicImage, this.activity.replyCounter.getImageUrl());
          this.activity.titleView.setText(this.activity.replyCounter.getTitle());
          this.activity.nameView.setText(this.activity.replyCounter.getCreater());
          this.activity.showDetail();
          this.activity.loadContentHtml(this.activity.replyCounter.getContent());
          this.activity.commentCountView.setText(String.valueOf(this.activity.replyCounter.getReplyCount()));
          this.activity.upCountView.setText(String.valueOf(this.activity.replyCounter.getUpCount()));
          this.activity.downCountView.setText(String.valueOf(this.activity.replyCounter.getDownCount()));
        }
        else if (localResponseHeader.getCode() == 10)
        {
        }
        this.activity.dismissDialogs();
      }
      catch (Exception localException)
      {
        // A parse or view failure is only logged; the dialogs are still dismissed.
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
