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

  OpenCommentListClickListener(DiscussTopicDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    Intent intent = new Intent();
    intent.putExtra("topicid", this.activity.topicId);
    intent.putExtra("trainid", this.activity.trainId);
    intent.putExtra("topictitle", this.activity.replyCounter.getTitle());
    intent.putExtra("createTime", this.activity.replyCounter.getCreateTime());
    intent.putExtra("creater", this.activity.replyCounter.getCreater());
    intent.putExtra("topicImg", this.activity.replyCounter.getImageUrl());
    intent.setClass(this.activity, DiscussCommentListActivity.class);
    this.activity.startActivity(intent);
    NBSEventTraceEngine.onClickEventExit();
  }
}
