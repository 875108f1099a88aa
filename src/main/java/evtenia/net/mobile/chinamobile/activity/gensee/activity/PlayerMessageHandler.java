/*
 * Applies the player's UI updates by message code to the activity's views and flags.
 * VideoStatusTimerTask sends bare codes 4, 5 and 9, and ClearOverlayTimerTask sends code 16. Code
 * 1 carries a gensee State in obj, and code 12 carries a value in arg1. Cases read and write
 * shared fields of NewGenseePlayerActivity such as roomJoined, initialized, cameraOpen and
 * landscape, so the activity's views and fragments must exist before the first message arrives.
 * Codes without a case skip the switch and only reach the base handleMessage.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gensee.routine.State;
import com.gensee.vote.VoteGroup;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.CacheKeys;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class PlayerMessageHandler extends Handler {
    /**
     * The owning activity; every case reads or writes its views and fields directly.
     */
    final NewGenseePlayerActivity activity;

    PlayerMessageHandler(NewGenseePlayerActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            // Code 1: obj must be a non-null State, or the cast or getValue call throws. Running
            // and paused both set roomJoined and refresh the video, differing only in the label.
            // Any other state only sets the not-started label and leaves roomJoined as it was.
            case 1:
                State state = (State) message.obj;
                // States are compared by getValue, not by reference.
                if (state.getValue() == State.S_RUNNING.getValue()) {
                    this.activity.tabStateText.setText("直播中");
                    this.activity.roomJoined = true;
                    this.activity.refreshVideoView();
                } else if (state.getValue() == State.S_PAUSED.getValue()) {
                    this.activity.roomJoined = true;
                    this.activity.tabStateText.setText("已暂停");
                    this.activity.refreshVideoView();
                } else {
                    this.activity.tabStateText.setText("未开始");
                }
                break;
            // Code 4 is sent by VideoStatusTimerTask after a video is displayed or undisplayed. It
            // marks initialized and clears the placeholder layouts.
            case 4:
                this.activity.initialized = true;
                // The background colour set after the drawable replaces it, so the
                // net background is transparent.
                this.activity.videoFragment.getLoadingLayout().setVisibility(View.GONE);
                this.activity.videoFragment.defaultLayout.setVisibility(View.GONE);
                this.activity.videoFragment.defaultVideoLayout.setBackgroundResource(R.drawable.gensee_video_defaut_close);
                this.activity.videoFragment.defaultVideoLayout.setBackgroundColor(Color.TRANSPARENT);
                if (this.activity.cameraOpen) {
                    // If the last video was the viewer's own, the local layout is used. Otherwise
                    // the drag window is shown, at full size in portrait and shrunk
                    // in landscape.
                    if (this.activity.lastVideoId == this.activity.userInfo.getId()) {
                        this.activity.layoutDragView();
                    } else {
                        this.activity.dragView.setVisibility(View.VISIBLE);
                        this.activity.dragVideoLayout.setVisibility(View.VISIBLE);
                        if (this.activity.cameraOpen && !this.activity.landscape) {
                            this.activity.layoutDragView();
                        } else {
                            this.activity.shrinkDragVideo();
                        }
                    }
                }
                break;
            // Code 5 is sent while the room is not joined. It shows the not-started label and
            // brings back both default layouts, so the placeholder covers the video area.
            case 5:
                this.activity.tabStateText.setText("未开始");
                this.activity.videoFragment.defaultVideoLayout.setVisibility(View.VISIBLE);
                this.activity.videoFragment.defaultLayout.setVisibility(View.VISIBLE);
                break;
            // Codes 6 and 8 only show buffering and reconnecting toasts and change no state.
            case 6:
                ToastHelper.showToast("正在缓冲...");
                break;
            case 8:
                ToastHelper.showToast("正在重连...");
                break;
            // Code 9 is the counterpart of 4 when nothing is displayed. initialized goes false,
            // and the default video layout stays visible with the closed-video drawable; code 4
            // instead sets it transparent over that drawable. With the camera open, the drag view
            // is laid out by orientation, and landscape shrinks it.
            case 9:
                this.activity.initialized = false;
                this.activity.videoFragment.getLoadingLayout().setVisibility(View.GONE);
                this.activity.videoFragment.defaultLayout.setVisibility(View.GONE);
                this.activity.videoFragment.defaultVideoLayout.setVisibility(View.VISIBLE);
                this.activity.videoFragment.defaultVideoLayout.setBackgroundResource(R.drawable.gensee_video_defaut_close);
                if (this.activity.cameraOpen) {
                    if (this.activity.landscape) {
                        this.activity.shrinkDragVideo();
                    } else {
                        this.activity.layoutDragView();
                    }
                }
                break;
            // Code 10 works on the loaded liveDetail. It clears courseRequested, swaps the loading
            // view for the main layout, and copies the course URL and join password. It then
            // either joins the room or asks first.
            case 10:
                this.activity.courseRequested = false;
                this.activity.loadingView.setVisibility(View.GONE);
                this.activity.mainLayout.setVisibility(View.VISIBLE);
                this.activity.messageRemindView.setVisibility(View.GONE);
                this.activity.videoFragment.defaultVideoLayout.setBackgroundResource(R.drawable.gensee_video_default);
                this.activity.courseUrl = this.activity.liveDetail.getCourseUrl();
                this.activity.joinPassword = this.activity.liveDetail.getJoinPassword();
                // The flag must be non-null. "Y" or "N" calls showConnecting(true), and any other
                // value calls showConnecting(false); for example, "" gives false.
                String isLivePlayEnabled = this.activity.liveDetail.getLivePlayFlag();
                if (!isLivePlayEnabled.equals("Y") && !isLivePlayEnabled.equals("N")) {
                    this.activity.videoFragment.showConnecting(false);
                } else {
                    this.activity.videoFragment.showConnecting(true);
                }
                // 网络类型为2或3时按设置决定是否先弹出提示
                if (MlsApplication.instance.getNetworkType() == 2 || MlsApplication.instance.getNetworkType() == 3) {
                    // The resume dialog appears only when the cached setting is not "1" and
                    // AppConfig.isPushEnabled is true; a missing key reads as "", which counts as
                    // not "1". Every other path, including any other network type, calls
                    // joinLiveRoom at once.
                    String wifiPlaySetting = this.activity.prefs.getString(CacheKeys.infoWifiPlayKey, "");
                    if (!wifiPlaySetting.equals("1") && AppConfig.isPushEnabled) {
                        this.activity.showResumeDialog();
                    } else {
                        this.activity.joinLiveRoom();
                    }
                } else {
                    this.activity.joinLiveRoom();
                }
                break;
            // Code 11 is the counterpart of 10. Loading ends, the main layout is hidden,
            // messageRemindView is shown, and no room join is attempted.
            case 11:
                this.activity.courseRequested = false;
                this.activity.loadingView.setVisibility(View.GONE);
                this.activity.mainLayout.setVisibility(View.GONE);
                this.activity.messageRemindView.setVisibility(View.VISIBLE);
                break;
            case 12:
                int rollCallValue = message.arg1;
                // Any open popup is dismissed first, so only one is on screen. arg1 is passed on
                // to the roll-call popup.
                if (this.activity.rollCallPopup != null && this.activity.rollCallPopup.isShowing()) {
                    this.activity.rollCallPopup.dismiss();
                    this.activity.rollCallPopup = null;
                }
                // The new popup gets a NetworkOptionClickListener that dismisses
                // activity.rollCallPopup, so this field must point at the popup being shown.
                this.activity.rollCallPopup = new RollCallPopup(this.activity, this.activity.rtSdk, rollCallValue, new NetworkOptionClickListener(this));
                // The popup is anchored to keyboardRelativeLayout and centred on screen.
                this.activity.rollCallPopup.showAtLocation((View) this.activity.findViewById(R.id.keyboardRelativeLayout), Gravity.CENTER, 0, 0);
                break;
            // Code 13 only hides the broadcast layout.
            case 13:
                this.activity.broadcastLayout.setVisibility(View.GONE);
                break;
            // Code 14 hides the video state bar, the tool layout and the document state bar,
            // changing each only when it is currently visible.
            case 14:
                if (this.activity.videoFragment.stateLayout.getVisibility() == View.VISIBLE) {
                    this.activity.videoFragment.stateLayout.setVisibility(View.GONE);
                }
                if (this.activity.toolLayout.getVisibility() == View.VISIBLE) {
                    this.activity.toolLayout.setVisibility(View.GONE);
                }
                if (this.activity.docFragment.playerStateLayout.getVisibility() == View.VISIBLE) {
                    this.activity.docFragment.playerStateLayout.setVisibility(View.GONE);
                }
                break;
            // Code 15 shows queued votes. It creates one VotePopup per group from the last index
            // to the first, so the popup for index 0 is shown last and votePopup ends up pointing
            // at it. The queue is then cleared so the same groups are not shown twice.
            case 15:
                // While any vote popup is still tracked, the queue is left untouched for a later
                // code 15.
                if (this.activity.voteGroups.size() != 0 && this.activity.votePopups.size() == 0) {
                    for (int i = this.activity.voteGroups.size() - 1; i >= 0; --i) {
                        VoteGroup group = this.activity.voteGroups.get(i);
                        this.activity.votePopup = new VotePopup(this.activity, this.activity.rtSdk, group);
                        this.activity.votePopups.add(this.activity.votePopup);
                        this.activity.votePopup.showAtLocation((View) this.activity.findViewById(R.id.keyboardRelativeLayout), Gravity.CENTER, 0, 0);
                    }
                    this.activity.voteGroups.clear();
                }
                break;
            // Code 16 is sent by ClearOverlayTimerTask.
            case 16:
                // Invisible rather than gone, so the close icon keeps its layout space.
                this.activity.dragCloseImage.setVisibility(View.INVISIBLE);
                this.activity.dragVideoLayout.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 17:
                // The drag view fills its parent. The video layout is 5dp wide, wraps its
                // height, and is pushed 800dp down.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                this.activity.dragView.setLayoutParams(params);
                LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(this.activity, 5.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
                videoParams.setMargins(0, DensityUtils.dip2px(this.activity, 800.0F), 0, 0);
                this.activity.dragVideoLayout.setLayoutParams(videoParams);
                break;
        }

        // Called after every case; the base Handler implementation does nothing.
        super.handleMessage(message);
    }
}
