/*
 * Opens the reply screen for a tapped comment. It maps the list row to a comment and copies its
 * author, content, photo URL and creation time into a Bundle, along with the topic and train ids.
 * It then starts DiscussReplyCommentActivity with request code 1.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final DiscussCommentListActivity activity;

    CommentItemClickListener(DiscussCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Row positions run one ahead of commentList indexes, so position 0 and any row past the
        // last comment are ignored. For example, position 3 reads commentList.get(2).
        if (position < 1 || position - 1 >= activity.commentList.size()) {
            NBSEventTraceEngine.onItemClickExit();
            return;
        }
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putLong("topicid", activity.topicId);
        data.putLong("trainid", activity.trainId);
        data.putString("title", activity.commentList.get(position - 1).getAuthor());//标题
        data.putString("content", activity.commentList.get(position - 1).getContent());//内容
        data.putString("createimg", activity.commentList.get(position - 1).getPhotoUrl());//头像
        data.putString("createtime", activity.commentList.get(position - 1).getCreateTime());//创造时间
        // The quote label uses the row position as the floor number and adds the comment id after
        // a # sign, so position 3 is shown as floor 3.
        data.putString("refContent", "引用 " + activity.commentList.get(position - 1).getAuthor() + "(" + position + "楼)#"
                + activity.commentList.get(position - 1).getId());

        intent.putExtras(data);
        intent.setClass(activity, DiscussReplyCommentActivity.class);
        activity.startActivityForResult(intent, 1);
        NBSEventTraceEngine.onItemClickExit();
    }

}
