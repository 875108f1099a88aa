/*
 * Launches DiscussCommentListActivity for the current topic, passing the topic and training ids
 * from the activity together with the title, creation time, creator and image URL as intent
 * extras.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Opens the full comment list. It reads currentTopic, which TopicDetailCallback fills on a code 1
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
    intent.putExtra("topictitle", this.activity.currentTopic.getTitle());
    intent.putExtra("createTime", this.activity.currentTopic.getCreateTime());
    intent.putExtra("creater", this.activity.currentTopic.getCreater());
    intent.putExtra("topicImg", this.activity.currentTopic.getImageUrl());
    intent.setClass(this.activity, DiscussCommentListActivity.class);
    // Uses startActivity, so no result comes back to the detail screen.
    this.activity.startActivity(intent);
    NBSEventTraceEngine.onClickEventExit();
  }
}
