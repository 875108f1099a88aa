/*
 * Handles the reply to an up or down vote on the topic. On code 1 it marks the topic as replied in
 * both the activity and currentTopic, and shows the old count plus one on the matching view. Code
 * 0 and network failure show a toast. type is the vote kind given when the callback was built.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.widget.Toast;

import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;

class ReplyCallback
  implements ResponseCallback
{
  final DiscussTopicDetailActivity activity;
  final String type;

  ReplyCallback(DiscussTopicDetailActivity activity, String type)
  {
    this.activity = activity;
    this.type = type;
  }

  @Override
  public void enterOfflineMode()
  {
    this.activity.dismissDialogs();
    Toast.makeText(this.activity, "网络连接失败", Toast.LENGTH_SHORT).show();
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
    this.activity.dismissDialogs();
    if (data != null)
    {
      try
      {
        ResultProto.ResponseHeader header = VoteResponseProto.VoteResponse.parseFrom(data).getHeader();
        this.activity.onSessionError(header);
        if (header.getCode() == 1)
        {
          Toast.makeText(this.activity, "成功", Toast.LENGTH_SHORT).show();
          this.activity.replied = true;
          this.activity.currentTopic.setReplied(true);
          // "1" is an up vote, anything else a down vote
          if ("1".equals(this.type))
            this.activity.upCountView.setText(String.valueOf(this.activity.currentTopic.getUpCount() + 1));
          else
            this.activity.downCountView.setText(String.valueOf(this.activity.currentTopic.getDownCount() + 1));
        }
        else if (header.getCode() == 0)
        {
          Toast.makeText(this.activity, "失败", Toast.LENGTH_SHORT).show();
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        this.activity.dismissDialogs();
      }
    }
    // Dialogs close on every path, including null data and parse errors.
    this.activity.dismissDialogs();
  }
}
