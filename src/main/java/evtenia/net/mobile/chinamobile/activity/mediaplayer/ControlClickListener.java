/*
 * Dispatches clicks on the player's views by view id and acts on the shared Mp4Fragment state:
 * showing or hiding the overlay panels, play and pause, full screen with orientation, previous and
 * next chapter, the episode panel, retry, and the first play tap. The fields it changes, such as
 * controlPanelShowing, chapterIndex and bufferingCount, are also read or reset by
 * PlayerMessageHandler and ControlsHideHandler2. Every path ends with onClickEventExit, the two
 * early returns included, so each trace enter has a matching exit.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

/**
 * view点击事件集中管理
 * 
 */
class ControlClickListener implements View.OnClickListener {
	final Mp4Fragment fragment;
	
	ControlClickListener(Mp4Fragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.goBack:
			fragment.setFullScreen(false);
			fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case R.id.relativeLayout01:
			// While hasError is set, taps on the video area leave the overlay unchanged.
			if (!fragment.hasError) {
				if (fragment.controlPanelShowing) {
					fragment.controlPanelShowing = false;
					// 已经显示，所以隐藏
					fragment.titleLayout.setVisibility(View.GONE);
					fragment.controlLayout.setVisibility(View.GONE);
					fragment.volumeBrightnessLayout.setVisibility(View.GONE);
					fragment.episodePanel.setVisibility(View.GONE);
					fragment.cancelHideTimer();
				} else {
					// 隐藏，显示全部控件
					fragment.controlPanelShowing = true;
					fragment.titleLayout.setVisibility(View.VISIBLE);
					fragment.controlLayout.setVisibility(View.VISIBLE);
					// In portrait the volume and brightness bar and the episode panel stay hidden;
					// in landscape the bar is shown and the episode panel keeps whatever state it
					// had.
					if(fragment.portrait)
					{
						fragment.volumeBrightnessLayout.setVisibility(View.GONE);
						fragment.episodePanel.setVisibility(View.GONE);
					}
				       else
				       {
						fragment.volumeBrightnessLayout.setVisibility(View.VISIBLE);
				       }
					fragment.startHideTimer();
				}
			}
			break;
		case R.id.init_btn_play:
			fragment.togglePlayPause();
			fragment.startHideTimer();
			break;
		case R.id.btn_full_screen:
			fragment.setFullScreen(true);
			fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		// bufferingCount lets only the first click switch chapters; it goes back to 0 at a list
		// boundary or when the next video is prepared (message 15).
		case R.id.btn_Pre_layout:
			fragment.bufferingCount++;
			if (fragment.bufferingCount == 1) {
				// 滤除多次点击重复数据操作
				if (fragment.chapterIndex <= 0) {
					fragment.chapterIndex = 0;// 保护措施，防止点击多次
					fragment.bufferingCount=0;
					ToastHelper.showToast("已经是第一个");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				fragment.chapterIndex--;
				fragment.playChapter(fragment.chapterIndex);
			}
			break;
		case R.id.btn_play_layout:
			fragment.togglePlayPause();
			fragment.startHideTimer();
			break;
		case R.id.btn_next_layout:
			fragment.bufferingCount++;
			if (fragment.bufferingCount == 1) {
				// With five chapters and chapterIndex 4 the index stays at 4, the counter is reset
				// and a toast is shown; with an empty list size() - 1 is -1, so the index is set
				// to -1 and nothing plays.
				if (fragment.chapterIndex >= fragment.chapterList.size() - 1) {
					fragment.chapterIndex= fragment.chapterList.size() - 1;// 保护措施，防止点击多次
					fragment.bufferingCount=0;
					ToastHelper.showToast("已经是最后一个了");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				fragment.chapterIndex ++;
				fragment.playChapter(fragment.chapterIndex);
			}
			break;
		case R.id.btn_reset:
			fragment.setFullScreen(false);
			fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case R.id.btn_lock:
			LogUtils.logInfo("===click lockbtn======");
			break;

		case R.id.btn_selected:
			// Marking the panel as showing and cancelling the hide timer keeps the episode list
			// open until episode_back_layout closes it.
			fragment.controlPanelShowing = true;
			Animation showAction = AnimationUtils.loadAnimation(fragment.context,
					R.anim.episode_in_from_right);
			fragment.episodePanel.setAnimation(showAction);
			fragment.episodePanel.setVisibility(View.VISIBLE);
			fragment.cancelHideTimer();
			break;

		case R.id.episode_back_layout:
			// 让播放列表退出显示
			fragment.controlPanelShowing = false;
			Animation hiddenAction = AnimationUtils.loadAnimation(fragment.context,
					R.anim.episode_out_to_right);
			fragment.episodePanel.setAnimation(hiddenAction);
			fragment.episodePanel.setVisibility(View.GONE);
			fragment.startHideTimer();
			break;
		case R.id.refreshlayout:
			// Online playback needs a network before retrying, with getNetworkType returning -1
			// for none; local playback always retries.
			if (fragment.onlineFlag) {
			
			if(fragment.app.getNetworkType() ==-1)
			{
				ToastHelper.showToast("当前无网络连接!");
				break;
			}
			fragment.onBuffering();
			
			}else
			{
				fragment.onBuffering();
			}
			break;
		case R.id.init_play_relayout:
			// A youkeFlag of "T" gets the register dialog instead of playback; otherwise the
			// chapter id goes to the activity listener with codes 2 and 0.
			if (fragment.activity.youkeFlag.equals("T")) {
                           fragment.activity.showRegisterDialog();
			}else
			{
				Bundle bundle=new Bundle();
				bundle.putLong("chapterId", fragment.chapterId);
				fragment.activityListener.onDataTransfer(bundle, 2, 0);
			}
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
