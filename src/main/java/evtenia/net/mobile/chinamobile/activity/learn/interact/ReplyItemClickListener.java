/*
 * Opens ReplyCommentActivity for a tapped comment. A Bundle carries the topic and zone ids plus
 * the comment's author, content, avatar URL, time and a quote reference.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 评论点击事件
 */
class ReplyItemClickListener implements AdapterView.OnItemClickListener {

    ReplyItemClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    private final TopicDetailActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // List position n maps to comments[n-1], so position 0 and positions past the list are
        // ignored.
        if (position < 1 || position - 1 >= activity.comments.size()) {
            NBSEventTraceEngine.onItemClickExit();
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("topicid", activity.topicId);
        bundle.putLong("zoneid", activity.zoneId);
        bundle.putString("title", activity.comments.get(position - 1).getAuthor());
        bundle.putString("content", activity.comments.get(position - 1).getContent());
        bundle.putString("createimg", activity.comments.get(position - 1).getPhotoUrl());
        bundle.putString("createtime", activity.comments.get(position - 1).getCreateTime());
        // The reference reads 引用 author(n楼)#id with n the list position: author A at position 3
        // with id 42 gives 引用 A(3楼)#42.
        bundle.putString("refContent", "引用 " + activity.comments.get(position - 1).getAuthor()+"("+position+"楼)" + "#"
                + activity.comments.get(position - 1).getId());
        intent.putExtras(bundle);
        intent.setClass(activity, ReplyCommentActivity.class);
        activity.startActivityForResult(intent, 1);
        NBSEventTraceEngine.onItemClickExit();
    }
}
