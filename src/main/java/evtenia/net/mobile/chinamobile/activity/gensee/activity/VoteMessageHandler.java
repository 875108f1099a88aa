package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.os.Handler;
import android.os.Message;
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
                // the delete button is shown (0 is View.VISIBLE) and OK is disabled.
                if (this.votePopup.hasCorrectOption) {
                    this.votePopup.resultsShown = true;
                    this.votePopup.answeredCount = 0;
                    this.votePopup.adapter.notifyDataSetChanged();
                    this.votePopup.deleteButton.setVisibility(0);
                    this.votePopup.okLayout.setEnabled(false);
                    return;
                }
                this.votePopup.canDismiss = false;
                this.votePopup.dismiss();
                break;
            case 1:
                // Drop this popup from the open ones; once none are open, show the queued vote groups
                for (int i2 = this.votePopup.playerActivity.getChapters().size() - 1; i2 >= 0; i2--) {
                    // The match is by reference. The loop runs backwards so a removal never shifts
                    // an index still to be checked.
                    if (((VotePopup) this.votePopup.playerActivity.getChapters().get(i2)).getVoteGroup() == this.votePopup.voteGroup) {
                        this.votePopup.playerActivity.getChapters().remove(i2);
                    }
                }
                // Queued groups open only when no popup is left open. They open from the last
                // queued to the first, each centred (17 is Gravity.CENTER) over
                // keyboardRelativeLayout, and then the queue is emptied.
                if (this.votePopup.playerActivity.getChapters().size() == 0 && this.votePopup.playerActivity.getVoteGroups().size() != 0) {
                    int size = this.votePopup.playerActivity.getVoteGroups().size() - 1;
                    while (true) {
                        int i3 = size;
                        if (i3 >= 0) {
                            VoteGroup voteGroup = (VoteGroup) this.votePopup.playerActivity.getVoteGroups().get(i3);
                            VotePopup queuedPopup = new VotePopup(this.votePopup.playerActivity, this.votePopup.sdk, voteGroup);
                            this.votePopup.playerActivity.getChapters().add(queuedPopup);
                            queuedPopup.showAtLocation((View) this.votePopup.playerActivity.findViewById(R.id.keyboardRelativeLayout), 17, 0, 0);
                            size = i3 - 1;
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
