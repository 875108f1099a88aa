/*
 * An OnTaskRet callback that NetworkOptionClickListener passes to roomRollcallAck. It holds that
 * listener, but its onTaskRet does nothing with the result.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import com.gensee.taskret.OnTaskRet;

class RollcallAckCallback implements OnTaskRet {
    final NetworkOptionClickListener clickListener;

    RollcallAckCallback(NetworkOptionClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onTaskRet(boolean success, int code, String message) {

    }
}
