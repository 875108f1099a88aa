package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.learn.interact.ReplyCommentActivity;
import evtenia.net.mobile.chinamobile.model.CommentModel;

/**
 * Opens ReplyCommentActivity to reply to a tapped comment.
 */
class ReplyItemClickListener
  implements AdapterView.OnItemClickListener
{
  final DiscussTopicDetailActivity activity;

  ReplyItemClickListener(DiscussTopicDetailActivity paramDiscussTopicDetailActivity)
  {
    this.activity = paramDiscussTopicDetailActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    NBSEventTraceEngine.onItemClickEnter(paramView, paramInt, this);
    // list positions are shifted by one against the comment list
    if (paramInt - 1 < this.activity.comments.size())
    {
      Intent localIntent = new Intent();
      Bundle localBundle = new Bundle();
      localBundle.putLong("topicid", this.activity.topicId);
      localBundle.putLong("trainid", this.activity.trainId);
      localBundle.putString("title", ((CommentModel.CommentItem)this.activity.comments.get(paramInt - 1)).getAuthor());
      localBundle.putString("content", ((CommentModel.CommentItem)this.activity.comments.get(paramInt - 1)).getContent());
      localBundle.putString("createimg", ((CommentModel.CommentItem)this.activity.comments.get(paramInt - 1)).getPhotoUrl());
      localBundle.putString("createtime", ((CommentModel.CommentItem)this.activity.comments.get(paramInt - 1)).getCreateTime());
      // Built as label + "#" + contentHtml, the same "name#content" shape that CommentListCallback
      // splits. The floor number in the label is the list position.
      localBundle.putString("refContent", "引用 " + ((CommentModel.CommentItem)this.activity.comments.get(paramInt - 1)).getAuthor() + "(" + paramInt + "楼)#" + ((CommentModel.CommentItem)this.activity.comments.get(paramInt - 1)).getContentHtml());
      localIntent.putExtras(localBundle);
      localIntent.setClass(this.activity, ReplyCommentActivity.class);
      this.activity.startActivityForResult(localIntent, 1);
    }
    NBSEventTraceEngine.onItemClickExit();
  }
}
