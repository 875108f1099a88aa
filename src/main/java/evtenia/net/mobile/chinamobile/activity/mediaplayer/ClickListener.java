/*
 * Routes taps on the player's controls. Back finishes with a result; rewind, play and forward act
 * and then restart the controls-hide timer; the refresh layout retries loading. Each tap is
 * wrapped by the NBSEventTraceEngine enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class ClickListener implements View.OnClickListener {
    final MP4PlayerActivity activity;

    ClickListener(MP4PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.goBack:
                this.activity.finishWithResult();
                break;
            case R.id.btn_Pre_layout:
                this.activity.rewind();
                this.activity.scheduleControlsHide();
                break;
            case R.id.btn_play_layout:
                this.activity.togglePlay();
                this.activity.scheduleControlsHide();
                break;
            case R.id.btn_next_layout:
                this.activity.fastForward();
                this.activity.scheduleControlsHide();
                break;
            // Online with network type -1, only a no-connection toast is shown. With a network, or
            // for offline playback, it retries through onBufferingStart.
            case R.id.refreshlayout:
                if (this.activity.onlineFlag) {
                    if (this.activity.application.getNetworkType() == -1) {
                        ToastHelper.showToast("当前无网络连接!");
                        // break leaves only the switch, so the trace exit call below still runs.
                        break;
                    }
                    this.activity.onBufferingStart();
                    break;
                }
                this.activity.onBufferingStart();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
