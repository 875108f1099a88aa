/*
 * Applies results to CourseCommentFragment's list on the handler's thread. Each message uses
 * msg.what as the action and arg1 as the adapter position. After an item is changed through the
 * adapter, the adapter is given a fresh copy of commentList so it redraws. The fragment posts
 * message 0 to finish a load.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.detail;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.model.CommentModel.CommentItem;

class CommentHandler extends Handler {
    final CourseCommentFragment outer;

    CommentHandler(CourseCommentFragment fragment) {
        outer = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        List<CommentItem> comments;
        switch (msg.what) {
            // -2 records a dislike and 2 a like: the item is marked voted and the matching count
            // goes up by one.
            case -2:
                CommentItem item = outer.adapter.getComment(msg.arg1);
                item.setVoted(true);
                item.setDislikeCount(item.getDislikeCount() + 1);
                comments = new ArrayList<CommentItem>();
                comments.addAll(outer.commentList);
                outer.adapter.setComments(comments);
                break;
            case 2:
                item = outer.adapter.getComment(msg.arg1);
                item.setVoted(true);
                item.setLikeCount(item.getLikeCount() + 1);
                comments = new ArrayList<CommentItem>();
                comments.addAll(outer.commentList);
                outer.adapter.setComments(comments);
                break;
            case 0:
                comments = new ArrayList<CommentItem>();
                comments.addAll(outer.commentList);
                outer.adapter.setComments(comments);
                outer.loadingView.setVisibility(View.GONE);
                outer.commentLayout.setVisibility(View.VISIBLE);
                outer.updateLoadState();
                // Clearing resumed lets loadComments start the next request; bindIntro runs only
                // on the first message 0 and needs courseInfo to be set already.
                outer.resumed = false;
                if (outer.firstLoad) {
                    outer.firstLoad = false;
                    outer.bindIntro();
                }
                break;
            case 1:
                item = outer.adapter.getComment(msg.arg1);
                // 1 stores msg.obj's text as the item's reply content, so obj must be non-null.
                item.setReplyContent(msg.obj.toString());
                comments = new ArrayList<CommentItem>();
                comments.addAll(outer.commentList);
                outer.adapter.setComments(comments);
                break;
        }
    }
}
