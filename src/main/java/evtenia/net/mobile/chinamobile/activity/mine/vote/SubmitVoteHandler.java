/*
 * Handler for the vote-submission screen. Message 0 rebinds the liked list and its count label;
 * message 1 switches the screen to its submitted state.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.R;

/**
 * 提交投票Handler。
 */
class SubmitVoteHandler extends Handler {

    final SubmitVoteActivity activity;

    SubmitVoteHandler(SubmitVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.listView.setAdapter(activity.adapter);
                // The label shows the list size in brackets, e.g. three liked items give "(3)".
                activity.adapter.setVotes(activity.likeList);
                // 更新(N)
                activity.countView.setText("(" + activity.likeList.size() + ")");
                break;
            case 1:
                // Both flags are stored on the activity for it to read later.
                activity.isChanged = true;
                activity.isSubmitted = true;

                // 设置条数不可见
                activity.countView.setVisibility(View.GONE);

                // Every liked item's sort order becomes 2 before rebinding, so the adapter redraws
                // them all with that value.
                for (int j = 0; j < activity.likeList.size(); j++) {
                    activity.likeList.get(j).setSortOrder(2);
                }

                activity.adapter.setVotes(activity.likeList);
                activity.statusView.setText("已提交");
                activity.bottomBar.setBackgroundResource(R.color.hwer);

                break;
        }
    }
}
