package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Opens the full comment list. It reads replyCounter, which TopicDetailCallback fills on a code 1
 * response.
 */
class OpenCommentListClickListener
  implements View.OnClickListener
{
  final DiscussTopicDetailActivity activity;

  OpenCommentListClickListener(DiscussTopicDetailActivity paramDiscussTopicDetailActivity)
  {
    this.activity = paramDiscussTopicDetailActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    NBSEventTraceEngine.onClickEventEnter(paramView, this);
    Intent localIntent = new Intent();
    localIntent.putExtra("topicid", this.activity.topicId);
    localIntent.putExtra("trainid", this.activity.trainId);
    localIntent.putExtra("topictitle", this.activity.replyCounter.getTitle());
    localIntent.putExtra("createTime", this.activity.replyCounter.getCreateTime());
    localIntent.putExtra("creater", this.activity.replyCounter.getCreater());
    localIntent.putExtra("topicImg", this.activity.replyCounter.getImageUrl());
    localIntent.setClass(this.activity, DiscussCommentListActivity.class);
    this.activity.startActivity(localIntent);
    NBSEventTraceEngine.onClickEventExit();
  }
}
