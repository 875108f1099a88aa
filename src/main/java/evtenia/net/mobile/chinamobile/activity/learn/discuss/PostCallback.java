/*
 * Handles the server reply to posting a new comment. Code 1 clears the input, updates the count
 * label and reloads the comments; code 0 and network failure show a toast. Other codes and parse
 * errors only close dialogs.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.widget.Toast;

import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;

class PostCallback
  implements ResponseCallback
{
  final DiscussTopicDetailActivity activity;

  PostCallback(DiscussTopicDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void enterOfflineMode()
  {
    this.activity.dismissDialogs();
    Toast.makeText(this.activity, "网络连接错误", Toast.LENGTH_SHORT).show();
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
          // On success the input is cleared and the count label shows the fetched reply count + 1.
          // The list is then reloaded, and currentTopic's own count is not changed.
          this.activity.editText.setText("");
          this.activity.commentCountView.setText(String.valueOf(this.activity.currentTopic.getReplyCount() + 1));
          this.activity.reloadComments();
          Toast.makeText(this.activity, "发表成功！", Toast.LENGTH_SHORT).show();
        }
        else if (header.getCode() == 0)
        {
          Toast.makeText(this.activity, "发表失败！", Toast.LENGTH_SHORT).show();
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        this.activity.dismissDialogs();
      }
    }
    // This final call closes dialogs on every branch, including null data.
    this.activity.dismissDialogs();
  }
}
