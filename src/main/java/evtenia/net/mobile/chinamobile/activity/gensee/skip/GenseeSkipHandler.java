/*
 * Routes to the live page once live info has arrived, either directly or through a password
 * dialog.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.skip;

import android.os.Handler;
import android.os.Message;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class GenseeSkipHandler extends Handler {
    final GenseeSkipper skipper;

    GenseeSkipHandler(GenseeSkipper skipper) {
        this.skipper = skipper;
    }

    @Override
    public void handleMessage(Message msg) {
        // Missing info or a live id of 0 means there is nothing to open, so the message is
        // ignored.
        if (skipper.liveInfo != null && skipper.liveInfo.getLiveId() != 0) {
            LogUtils.logDebug("SkipToGenseeUtil:走着了");
            // 密码弹窗
            String pwd = skipper.liveInfo.getPassword().trim();
            if (pwd == null || "".equals(pwd)) { // 该直播无密码
                skipper.openLiveActivity();
            } else {
                skipper.showPasswordDialog(pwd);
            }
        }
    }
}
