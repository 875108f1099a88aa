/*
 * Result callback for a vote submission. On success it sends message 0 to the popup's handler,
 * which either shows the results or closes the popup; a failed result is ignored.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import com.gensee.taskret.OnTaskRet;

class VoteTaskCallback implements OnTaskRet {
    final VotePopup votePopup;

    VoteTaskCallback(VotePopup votePopup) {
        this.votePopup = votePopup;
    }

    @Override
    public void onTaskRet(boolean ret, int id, String desc) {
        if (ret) {
            this.votePopup.handler.sendEmptyMessage(0);
        }
    }
}
