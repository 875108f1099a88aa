package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.gensee.vote.VoteGroup;

import evtenia.net.mobile.chinamobile.R;

/**
 * Handles one vote popup's messages. What 0 comes from VoteTaskCallback after a successful task;
 * what 1 closes out this popup and may open queued votes.
 */
class VoteMessageHandler extends Handler {
    final VotePopup votePopup;

    VoteMessageHandler(VotePopup votePopup) {
        this.votePopup = votePopup;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // With a correct option the popup stays open to show results. The list is redrawn,
                // the delete button is shown and OK is disabled.
                if (this.votePopup.hasCorrectOption) {
                    this.votePopup.resultsShown = true;
                    this.votePopup.answeredCount = 0;
                    this.votePopup.adapter.notifyDataSetChanged();
                    this.votePopup.deleteButton.setVisibility(View.VISIBLE);
                    this.votePopup.okLayout.setEnabled(false);
                    return;
                }
                this.votePopup.canDismiss = false;
                this.votePopup.dismiss();
                break;
            case 1:
                // Drop this popup from the open ones; once none are open, show the queued vote groups
                for (int i = this.votePopup.playerActivity.getVotePopups().size() - 1; i >= 0; i--) {
                    // The match is by reference. The loop runs backwards so a removal never shifts
                    // an index still to be checked.
                    if (this.votePopup.playerActivity.getVotePopups().get(i).getVoteGroup() == this.votePopup.voteGroup) {
                        this.votePopup.playerActivity.getVotePopups().remove(i);
                    }
                }
                // Queued groups open only when no popup is left open. They open from the last
                // queued to the first, each centred over
                // keyboardRelativeLayout, and then the queue is emptied.
                if (this.votePopup.playerActivity.getVotePopups().size() == 0 && this.votePopup.playerActivity.getVoteGroups().size() != 0) {
                    int size = this.votePopup.playerActivity.getVoteGroups().size() - 1;
                    while (true) {
                        int index = size;
                        if (index >= 0) {
                            VoteGroup voteGroup = this.votePopup.playerActivity.getVoteGroups().get(index);
                            VotePopup queuedPopup = new VotePopup(this.votePopup.playerActivity, this.votePopup.sdk, voteGroup);
                            this.votePopup.playerActivity.getVotePopups().add(queuedPopup);
                            queuedPopup.showAtLocation((View) this.votePopup.playerActivity.findViewById(R.id.keyboardRelativeLayout), Gravity.CENTER, 0, 0);
                            size = index - 1;
                        } else {
                            break;
                        }
                    }
                    this.votePopup.playerActivity.getVoteGroups().clear();
                }
            // Case 1 falls through to default, which does nothing.
            default:
        }
    }
}
