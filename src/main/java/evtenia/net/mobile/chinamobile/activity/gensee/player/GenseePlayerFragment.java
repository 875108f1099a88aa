/*
 * Hosts the live session's document view and its control bar, and runs the hand-raise feature.
 * Page opens go through PageOpenListener and PlayerHandler to hide the default background. Taps go
 * through DocViewEventListener, which shows the bar and calls scheduleHide, so a Timer posts
 * HIDE_CONTROL after 5 seconds. Raising a hand calls rtSdk.roomHandup, starts CountdownTimer and
 * runs HandCountdownTask now and then every second until remainingSeconds drops below zero, when
 * lowerHand calls roomHanddown and resets the timer. setRtSdk must be called before any hand
 * action, and onCreateView before any message reaches the handler, because both paths use fields
 * set there.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.player;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.room.RtSdk;
import com.gensee.view.GSDocViewGx;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Timer;
import java.util.TimerTask;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.gensee.activity.NewGenseePlayerActivity;
import evtenia.net.mobile.chinamobile.activity.gensee.skip.CountdownTimer;
import evtenia.net.mobile.chinamobile.activity.learn.callback.DataTransferListener;

// 直播视频和文档放置的容器
@NBSInstrumented
public class GenseePlayerFragment extends Fragment implements View.OnClickListener,
		DataTransferListener {

	private View rootView;

	public GSDocViewGx docView;// 文档展示区域

	public RelativeLayout playerStateLayout;// 控制栏

	private RelativeLayout fullScreenLayout;// 全屏按钮

	private RelativeLayout closeVideoLayout;// 关闭视频按钮

	private ImageView fullScreenImg;// 放大或缩小

	private ImageView closeVideoImg;// 关闭或打开视频按钮

	/**
	 * Created lazily as a daemon timer by scheduleHide and discarded by cancelHide, because a
	 * cancelled Timer cannot schedule again.
	 */
	private Timer hideTimer;

	/**
	 * Pending auto-hide task; it is cancelled before each new one, so only the latest tap's
	 * 5-second delay counts.
	 */
	private HideTask hideTask;

	/**
	 * Set by PlayerHandler on OPEN_DOC and CLOSE_DOC; onCreateView reads it so a recreated view
	 * shows the right background.
	 */
	boolean docShown;

	RelativeLayout docDefaultLayout;// 没有打开文档时展示的默认背景

	/**
	 * Updated by onConfigurationChanged; the close-video button only acts while this is true.
	 */
	boolean landscape;

	NewGenseePlayerActivity activity;

	/**
	 * Created at construction, so it is bound to the looper of the thread that constructs the
	 * fragment.
	 */
	Handler handler = new PlayerHandler(this);

	LinearLayout handLayout;// 举手按钮和时间

	TextView handTimeView;// 举手倒计时

	public RtSdk rtSdk;

	private ImageView handImg;

	/**
	 * The hand countdown that is currently queued, kept so that a later toggle can remove it
	 * first.
	 */
	private Runnable handCountdown = null;

	public void setRtSdk(RtSdk sdk) {
		rtSdk = sdk;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.imdoc, null);
		// The cast assumes the host is a NewGenseePlayerActivity; any other host throws a
		// ClassCastException.
		activity = (NewGenseePlayerActivity) getActivity();
		docView = (GSDocViewGx) rootView.findViewById(R.id.imGlDocView);
		docView.setBackgroundColor(getActivity().getResources().getColor(
				R.color.white));
		docView.setOnPageOpenListener(new PageOpenListener(this));
		docView.setOnDocViewClickedListener(new DocViewEventListener(this));

		docDefaultLayout = (RelativeLayout) rootView
				.findViewById(R.id.gensee_doc_default);
		playerStateLayout = (RelativeLayout) rootView
				.findViewById(R.id.gensee_player_state_rl);
		fullScreenLayout = (RelativeLayout) rootView
				.findViewById(R.id.gensee_player_full_screen);
		handLayout = (LinearLayout) rootView
				.findViewById(R.id.gensee_player_hand);
		handImg = (ImageView)rootView.findViewById(R.id.gensee_player_hand_img);
		handTimeView = (TextView) rootView
				.findViewById(R.id.gensee_player_hand_time);
		fullScreenImg = (ImageView) rootView
				.findViewById(R.id.gensee_player_full_screen_img);
		closeVideoLayout = (RelativeLayout) rootView
				.findViewById(R.id.gensee_player_close_video);
		closeVideoImg = (ImageView) rootView
				.findViewById(R.id.gensee_player_close_video_img);
		// Both start invisible but keep their space; landscape reveals the close button, and a
		// single tap on the document reveals the hand button.
		closeVideoLayout.setVisibility(View.INVISIBLE);
		handLayout.setVisibility(View.INVISIBLE);
		fullScreenLayout.setOnClickListener(this);
		handLayout.setOnClickListener(this);
		closeVideoLayout.setOnClickListener(this);
		// docShown may already be set by a document opened before the view was recreated.
		if (docShown) {
			docDefaultLayout.setVisibility(View.GONE);
		} else {
			docDefaultLayout.setVisibility(View.VISIBLE);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (docView != null) {
			docView = null;
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.gensee_player_full_screen:// 点击切换全屏或退出全屏
			toggleFullScreen();
			break;
		case R.id.gensee_player_close_video:// 全屏时切换是否展示视频，非全屏可以该按钮设置不可见
			// In portrait the button does nothing; in landscape it switches the activity's doc and
			// video layout and hides the controls.
			if (landscape) {
				activity.switchDocVideoLayout();
				handler.sendEmptyMessage(PlayerHandler.HIDE_PLAYER_STATE);
			}
			break;
		case R.id.gensee_player_hand:
			toggleHand(v);
			break;

		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void toggleHand(View v) {
		// Drops a countdown that is still queued before the hand is raised or lowered again.
		if (handCountdown != null) {
			handTimeView.removeCallbacks(handCountdown);
		}
		// The clicked view's selected state decides the direction: unselected raises the hand,
		// selected lowers it.
		if (!v.isSelected()) {
			// 举手按钮
			handTimeView.setVisibility(View.VISIBLE);
			rtSdk.roomHandup("", null);
			handLayout.setSelected(true);
			handLayout.setBackground(getActivity().getResources().getDrawable(
					R.drawable.icon_hand_bg));
			 handImg.setImageResource(R.drawable.gensee_detail_handed);
			 // Tells the activity the hand went up with what 3 and value 0; lowering sends value
			 // 1, the same convention that onDataTransfer below reads.
			 activity.onDataTransfer(null, 3, 0);
			 //倒计时
			 CountdownTimer.getInstance().handler.postDelayed(CountdownTimer.getInstance().tick, 1000);
			 handCountdown = new HandCountdownTask(this);
			 handLayout.post(handCountdown);
			 
		} else {
			// 把手放下
			activity.onDataTransfer(null, 3, 1);
			lowerHand();
		}
	}

	/**
	 * Called by the hand button, by HandCountdownTask when the count falls below zero, and by
	 * onDataTransfer; each call sends roomHanddown and resets CountdownTimer.
	 */
	final void lowerHand() {
		handTimeView.setVisibility(View.GONE);
		rtSdk.roomHanddown(false, null);
		handLayout.setSelected(false);
		CountdownTimer.getInstance().reset();
		handLayout.setBackground(getActivity().getResources().getDrawable(
				R.drawable.icon_top_bg));
		 handImg.setImageResource(R.drawable.gensee_detail_handup);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The orientation is read from the fragment's resources; both branches hide the controls
		// so they do not stay visible across a rotation.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landscape = true;
			closeVideoLayout.setVisibility(View.VISIBLE);
			closeVideoImg
					.setImageResource(R.drawable.icon_switch_content);
			fullScreenImg
					.setImageResource(R.drawable.icon_switch_noralscreen);
			handler.sendEmptyMessage(PlayerHandler.HIDE_PLAYER_STATE);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			landscape = false;
			closeVideoImg
					.setImageResource(R.drawable.gensee_detail_video_close);
			fullScreenImg
					.setImageResource(R.drawable.gensee_player_full_screen);
			handler.sendEmptyMessage(PlayerHandler.HIDE_PLAYER_STATE);
			closeVideoLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Runs on the Timer's background thread, so it only sends HIDE_CONTROL and leaves the view
	 * changes to the handler's looper.
	 */
	class HideTask extends TimerTask {
		@Override
		public void run() {
			handler.sendEmptyMessage(PlayerHandler.HIDE_CONTROL);
		}
	}

	public void scheduleHide() {
		// Recreates the timer after cancelHide has discarded it.
		if (hideTimer == null) {
			hideTimer = new Timer(true);
		}
		if (hideTimer != null) {
			if (hideTask != null) {
				hideTask.cancel();
			}
			hideTask = new HideTask();
			// Example: a tap at 0 s and another at 3 s cancel the first task, so the controls hide
			// at 8 s.
			hideTimer.schedule(hideTask, 5000);
		}
	}

	/**
	 * Cancels the whole Timer, which ends its thread, and nulls both fields so that scheduleHide
	 * starts over.
	 */
	final void cancelHide() {
		if (hideTimer != null) {
			hideTimer.cancel();
			hideTimer = null;
		}
		if (hideTask != null) {
			hideTask.cancel();
			hideTask = null;
		}
	}

	final void toggleFullScreen() {
		activity.autoRotate = false;
		int requestedOrientation;
		requestedOrientation = getActivity().getRequestedOrientation();
		// Only these two portrait values count as portrait; any other requested value, including
		// unspecified, switches to sensor portrait.
		if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
				|| requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			CountdownTimer.setFullScreen(getActivity(), true);
			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		} else {
			CountdownTimer.setFullScreen(getActivity(), false);
			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
		}
		getActivity().setRequestedOrientation(requestedOrientation);
	}
	
	@Override
	public void onDataTransfer(Bundle bundle, int what, int value){
		// Value 0 raises the hand only if it is not already up; any other value calls lowerHand,
		// even when the hand is already down.
		if (value == 0) {
			if (!handLayout.isSelected()) {
				toggleHand(handLayout);
			}
			return;
		}
		lowerHand();
	}

	/**
	 * Closes the document and queues CLOSE_DOC, so the default background returns on the handler's
	 * thread.
	 */
	public void closeDocument(){
		docView.closeDoc();
		handler.sendEmptyMessage(PlayerHandler.CLOSE_DOC);
	}
}
