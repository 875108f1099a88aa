/*
 * Parses the topic detail reply and copies every field of the returned item into a new
 * TopicModel.Topic. From that object it fills the header image, title, creator name, content and
 * the reply, up and down counts. Each code 1 reply replaces the object, so its fields always
 * reflect the latest reply. isLoading is cleared when a reply arrives, and dialogs close on every
 * path.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import evtenia.net.banner.proto.ResultProto;
import evtenia.net.banner.proto.TopicDetailProto;
import evtenia.net.banner.proto.TopicProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.model.TopicModel;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;

/**
 * Fills the topic header from the detail response. currentTopic becomes the topic model that the
 * vote, post and comment-list screens read later.
 */
class TopicDetailCallback
  implements ResponseCallback
{
  final DiscussTopicDetailActivity activity;

  TopicDetailCallback(DiscussTopicDetailActivity activity)
  {
    this.activity = activity;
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
  public void onSuccess(byte[] data)
  {
    this.activity.isLoading = false;
    // Dialogs close as soon as a reply arrives, before parsing starts.
    this.activity.dismissDialogs();
    if (data != null)
    {
      try
      {
        TopicDetailProto.TopicDetail response = TopicDetailProto.TopicDetail.parseFrom(data);
        ResultProto.ResponseHeader header = response.getHeader();
        // The header goes to onSessionError before its code is read, for every parsed reply.
        this.activity.onSessionError(header);
        // Only code 1 carries a usable item; other codes leave currentTopic and the views
        // untouched.
        if (header.getCode() == 1)
        {
          TopicProto.TopicItem item = response.getTopic();
          // A fresh object rather than an update, so PostCallback and ReplyCallback add one to the
          // counts received here.
          this.activity.currentTopic = new TopicModel.Topic();
          this.activity.currentTopic.setId(item.getId());
          this.activity.currentTopic.setZoneId(item.getZoneId());
          this.activity.currentTopic.setTrainId(item.getTrainId());
          this.activity.currentTopic.setTitle(item.getTitle());
          this.activity.currentTopic.setCreater(item.getCreater());
          this.activity.currentTopic.setCreateTime(item.getCreateTime());
          this.activity.currentTopic.setUpCount(item.getUpCount());
          this.activity.currentTopic.setDownCount(item.getDownCount());
          // Only the image is prefixed with AppConfig.serverBaseUrl; the other fields are stored
          // as received.
          this.activity.currentTopic.setImageUrl(AppConfig.serverBaseUrl + item.getImage());
          this.activity.currentTopic.setContent(item.getContent());
          this.activity.currentTopic.setReplyCount(item.getReplyCount());
          this.activity.currentTopic.setReplied(item.getReplied());
          // The views are filled from currentTopic after it is fully set, since each one reads its
          // getter back.
          this.activity.bitmapUtils.display(this.activity.topicImage, this.activity.currentTopic.getImageUrl());
          this.activity.titleView.setText(this.activity.currentTopic.getTitle());
          this.activity.nameView.setText(this.activity.currentTopic.getCreater());
          this.activity.showDetail();
          this.activity.loadContentHtml(this.activity.currentTopic.getContent());
          this.activity.commentCountView.setText(String.valueOf(this.activity.currentTopic.getReplyCount()));
          this.activity.upCountView.setText(String.valueOf(this.activity.currentTopic.getUpCount()));
          this.activity.downCountView.setText(String.valueOf(this.activity.currentTopic.getDownCount()));
        }
        else if (header.getCode() == 10)
        {
        }
        this.activity.dismissDialogs();
      }
      catch (Exception e)
      {
        // Parse failures are logged and only close dialogs; the views keep what they showed
        // before.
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
