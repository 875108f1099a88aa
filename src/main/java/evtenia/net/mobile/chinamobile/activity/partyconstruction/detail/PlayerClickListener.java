/*
 * Routes each click on the video player's controls to the player fragment it was built with,
 * reading and writing that fragment's fields directly. Each case handles one view id: starting
 * playback, stepping to the next or previous episode, showing or hiding the overlay, entering or
 * leaving full screen, opening or closing the episode panel, and retrying playback. The NBS trace
 * engine needs a matching exit call for each enter call, so the two early returns make that exit
 * call themselves before leaving.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.detail;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class PlayerClickListener implements View.OnClickListener {

	/**
	 * Player fragment whose state this listener reads and changes.
	 */
	final VideoPlayerFragment activity;

	PlayerClickListener(VideoPlayerFragment activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Bundle bundle = null;
		switch (v.getId()) {
		// Hands the current chapterId to the host through the fragment's callback with the codes 2
		// and 0; the callback decides what happens next.
		case R.id.init_play_relayout:
			bundle = new Bundle();
			bundle.putLong("chapterId", activity.chapterId);
			activity.callback.onDataTransfer(bundle, 2, 0);
			break;
		case R.id.goBack:
			activity.setFullScreen(false);
			activity.getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case R.id.relativeLayout01:
			// The overlay is toggled only while no error is shown. Hiding it cancels the pending
			// auto-hide, and showing it schedules a new one.
			if (!activity.hasError) {
				if (activity.controlPanelShowing) {
					activity.controlPanelShowing = false;
					activity.titleLayout.setVisibility(View.GONE);
					activity.controlLayout.setVisibility(View.GONE);
					activity.volumeBrightnessLayout.setVisibility(View.GONE);
					activity.episodePanel.setVisibility(View.GONE);
					activity.cancelHide();
				} else {
					activity.controlPanelShowing = true;
					activity.titleLayout.setVisibility(View.VISIBLE);
					activity.controlLayout.setVisibility(View.VISIBLE);
					// In portrait only the title and controls come back, and the episode panel is
					// closed. Volume and brightness controls appear only in landscape.
					if (activity.isPortrait) {
						activity.volumeBrightnessLayout
								.setVisibility(View.GONE);
						activity.episodePanel.setVisibility(View.GONE);
					} else {
						activity.volumeBrightnessLayout
								.setVisibility(View.VISIBLE);
					}
					activity.scheduleHide();
				}
			}
			break;
		case R.id.btn_next_layout:
			// 播放下一集
			activity.bufferingCount++;
			if (activity.bufferingCount == 1) {
				// With 5 chapters, a chapterPoint of 4 is at least 4, so it stays clamped at 4,
				// the gate is reopened and the "already the last one" toast is shown.
				if (activity.chapterPoint >= activity.chapterList.size() - 1) {
					activity.chapterPoint = activity.chapterList.size() - 1;
					activity.bufferingCount = 0;
					ToastHelper.showToast("已经是最后一个了");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				activity.chapterPoint++;
				activity.playEpisode(activity.chapterPoint);
			}
			break;
		case R.id.btn_Pre_layout:
			// 播放上一集
			activity.bufferingCount++;
			if (activity.bufferingCount == 1) {
				// At index 0 or below, the index is clamped to 0 and the gate is reopened so the
				// user can tap again.
				if (activity.chapterPoint <= 0) {
					activity.chapterPoint = 0;
					activity.bufferingCount = 0;
					ToastHelper.showToast("已经是第一个");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				activity.chapterPoint--;
				activity.playEpisode(activity.chapterPoint);
			}
			break;
		case R.id.btn_play_layout:
			// Both play buttons toggle playback and then restart the auto-hide timer.
			activity.togglePlay();
			activity.scheduleHide();
			break;
		case R.id.init_btn_play:
			activity.togglePlay();
			activity.scheduleHide();
			break;
		case R.id.btn_reset:// 退出全屏
			activity.setFullScreen(false);
			activity.getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case R.id.btn_full_screen:// 全屏播放
			activity.setFullScreen(true);
			activity.getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case R.id.btn_lock:

			// The lock button only writes a log entry.
			LogUtils.logInfo("===click lockbtn======");
			break;
		case R.id.btn_selected:// 弹出章节列表
			// The overlay is marked as showing and the auto-hide is cancelled, so the episode list
			// stays up while the user chooses.
			activity.controlPanelShowing = true;
			Animation animationIn = AnimationUtils.loadAnimation(
					activity.context, R.anim.episode_in_from_right);
			activity.episodePanel.setAnimation(animationIn);
			activity.episodePanel.setVisibility(View.VISIBLE);
			activity.cancelHide();
			break;
		case R.id.episode_back_layout:// 关闭章节列表
			// Closing the list restarts the auto-hide timer that opening it cancelled.
			activity.controlPanelShowing = false;
			Animation animationOut = AnimationUtils.loadAnimation(
					activity.context, R.anim.episode_out_to_right);
			activity.episodePanel.setAnimation(animationOut);
			activity.episodePanel.setVisibility(View.GONE);
			activity.scheduleHide();
			break;
		case R.id.refreshlayout:
			// When online and the network type is -1, a toast is shown and buffering is not
			// retried. When offline, buffering is always retried.
			if (activity.online) {
				// 如果是在线状态
				if (activity.app.getNetworkType() == -1) {
					ToastHelper.showToast("当前无网络连接!");
					break;
				}
				activity.onBuffering();
			} else {
				// 如果是离线状态
				activity.onBuffering();
			}
			break;
		}
		// Matches the enter call at the top for every path that reaches the break.
		NBSEventTraceEngine.onClickEventExit();
	}

}
