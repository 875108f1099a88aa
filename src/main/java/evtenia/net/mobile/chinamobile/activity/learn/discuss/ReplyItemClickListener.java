/*
 * Opens ReplyCommentActivity, with request code 1, to answer a tapped comment. It passes the topic
 * and training ids, the comment's author, raw content, photo URL and time, and a quote string.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.learn.interact.ReplyCommentActivity;

class ReplyItemClickListener
  implements AdapterView.OnItemClickListener
{
  final DiscussTopicDetailActivity activity;

  ReplyItemClickListener(DiscussTopicDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    NBSEventTraceEngine.onItemClickEnter(view, position, this);
    // list positions are shifted by one against the comment list
    if (position - 1 < this.activity.comments.size())
    {
      Intent intent = new Intent();
      Bundle bundle = new Bundle();
      bundle.putLong("topicid", this.activity.topicId);
      bundle.putLong("trainid", this.activity.trainId);
      bundle.putString("title", this.activity.comments.get(position - 1).getAuthor());
      bundle.putString("content", this.activity.comments.get(position - 1).getContent());
      bundle.putString("createimg", this.activity.comments.get(position - 1).getPhotoUrl());
      bundle.putString("createtime", this.activity.comments.get(position - 1).getCreateTime());
      // For position 3 the quote is the prefix, the author, "(3" plus the floor suffix, then # and
      // the HTML of comments[2]. This matches the name#content form that CommentListCallback
      // splits at the first #. The floor shown is the list position, not the item's floor field.
      bundle.putString("refContent", "引用 " + this.activity.comments.get(position - 1).getAuthor() + "(" + position + "楼)#" + this.activity.comments.get(position - 1).getContentHtml());
      intent.putExtras(bundle);
      intent.setClass(this.activity, ReplyCommentActivity.class);
      this.activity.startActivityForResult(intent, 1);
    }
    NBSEventTraceEngine.onItemClickExit();
  }
}
