/*
 * Drives the video pane of a live-class player: it builds the pane's views, routes clicks and taps
 * to the room SDK and to the host NewGenseePlayerActivity, and keeps the overlays in step with
 * orientation. Touches on the video area go through TouchListener into a gesture detector, where a
 * single tap toggles the state bar and tool bar and a double tap swaps orientation. A daemon Timer
 * posts message 0 to MessageHandler five seconds after the bars appear, and that message hides
 * them again. Raising a hand starts a CountdownRunnable, which lowers the hand when the shared
 * CountdownTimer reaches zero.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.player;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.room.RtSdk;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSVideoView;
import com.gensee.view.LocalVideoView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Timer;
import java.util.TimerTask;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.gensee.activity.NewGenseePlayerActivity;
import evtenia.net.mobile.chinamobile.activity.gensee.skip.CountdownTimer;
import evtenia.net.mobile.chinamobile.activity.learn.callback.DataTransferListener;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

@SuppressLint("ValidFragment")
@NBSInstrumented
public class GenseeVideoFragment extends Fragment implements
		View.OnClickListener,OnTaskRet,DataTransferListener {
	

	private View rootView;
	
	/**
	 * Host activity, cast in onCreateView; the fragment reads its state and calls back into it, so
	 * the host must be a NewGenseePlayerActivity or the cast fails.
	 */
	NewGenseePlayerActivity activity;
	
	public RelativeLayout defaultVideoLayout;

	private LinearLayout loadingLayout;
	LinearLayout handLayout;
	public LinearLayout defaultLayout;
	/**
	 * True after the last configuration change reported landscape; it changes what the close
	 * button and a single tap do, and MessageHandler reads it too.
	 */
	boolean landscape=false;
	public LocalVideoView localVideoView;
	private GSVideoView remoteVideoView;
	private ImageView exchangeDefinitionImage,handImage,closeVideoImage,fullScreenImage;
	private RelativeLayout closeVideoLayout,fullScreenLayout,exchangeDefinitionLayout;
	/**
	 * Set when the close button hides the remote video in portrait, and cleared when the button
	 * shows it again.
	 */
	public boolean videoHidden=false;
	public RelativeLayout stateLayout;
	private TextView loadingText,definitionText;
	/**
	 * Must be called before any button is used, because the close, hand and definition paths call
	 * the SDK with no null check.
	 */
	public void setSdk(RtSdk sdk) {
		this.sdk = sdk;
	}
	private RtSdk sdk;
	private RelativeLayout videoViewLayout;
	/**
	 * 定时器任务.<br>
	 * 发送隐藏控制栏的消息
	 * 
	 */
	class HideTask extends TimerTask {
		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}
	}
	/**
	 * 隐藏控制栏的定时器.<br>
	 * 注意:取消后如果继续使用定时器需要重新创建并schedule
	 * 
	 * @see #scheduleHide()
	 */
	private Timer hideTimer;
	/**
	 * 隐藏定时器任务.<br>
	 * 注意:取消任务后如果继续使用定时器需要重新schedule
	 * 
	 * @see #scheduleHide()
	 */
	private HideTask hideTask;
	/**
	 * Countdown currently posted for a raised hand, kept so that the next toggle can remove it.
	 */
	private Runnable handUpRunnable=null;
	/**
	 * Package-visible so that CountdownRunnable can write the remaining seconds into it.
	 */
	TextView handTimeText;

	public View getLoadingLayout() {
		return loadingLayout;
	}

	/**
	 * 处理隐藏控制栏消息的handler
	 */
	private Handler handler = new MessageHandler(this);

	/**
	 * Created in onCreateView before TouchListener is attached, and TouchListener reads it on
	 * every touch.
	 */
	GestureDetector gestureDetector;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity=(NewGenseePlayerActivity) getActivity();
		// Inflated with no parent; the fragment machinery attaches the returned view.
		rootView = inflater.inflate(R.layout.imviedo, null);
		gestureDetector = new GestureDetector(getActivity(),
				new GenseeDoclistener());
		stateLayout=((RelativeLayout) rootView.findViewById(R.id.gensee_player_state_rl));
		stateLayout.setVisibility(View.VISIBLE);
		remoteVideoView=((GSVideoView) rootView.findViewById(R.id.imvideoview));
		remoteVideoView.setVisibility(View.INVISIBLE);
		localVideoView=(LocalVideoView) rootView.findViewById(R.id.gensee_drag_video);
		defaultVideoLayout=((RelativeLayout) rootView.findViewById(R.id.gensee_player_video_default));
		defaultLayout=(LinearLayout) rootView.findViewById(R.id.gensee_player_video_default_ly);
		loadingLayout=(LinearLayout) rootView.findViewById(R.id.gensee_player_video_loading_ly);
		fullScreenLayout=((RelativeLayout) rootView.findViewById(R.id.gensee_player_full_screen));
		handLayout=(LinearLayout) rootView.findViewById(R.id.gensee_player_hand);
		handImage=(ImageView) rootView.findViewById(R.id.gensee_player_hand_img);
		handTimeText=(TextView) rootView.findViewById(R.id.gensee_player_hand_time);
		closeVideoLayout=(RelativeLayout) rootView.findViewById(R.id.gensee_player_close_video);
		closeVideoImage=(ImageView) rootView.findViewById(R.id.gensee_player_close_video_img);
		fullScreenImage=(ImageView) rootView.findViewById(R.id.gensee_player_full_screen_img);
		videoViewLayout=(RelativeLayout) rootView.findViewById(R.id.imvideoviewRl);
		loadingText=(TextView) rootView.findViewById(R.id.gensee_player_video_loading_txt);
		exchangeDefinitionLayout=(RelativeLayout) rootView.findViewById(R.id.gensee_player_exchange_definition);
		exchangeDefinitionImage=(ImageView) rootView.findViewById(R.id.gensee_player_exchange_definition_img);
		definitionText=(TextView) rootView.findViewById(R.id.gensee_player_exchange_definition_txt);
		handLayout.setOnClickListener(this);
		closeVideoLayout.setOnClickListener(this);
		fullScreenLayout.setOnClickListener(this);
		handTimeText.setOnClickListener(this);
		videoViewLayout.setOnClickListener(this);
		videoViewLayout.setOnTouchListener(new TouchListener(this));
		exchangeDefinitionLayout.setOnClickListener(this);
		// Starts the five-second delay so that the state bar, shown just above, hides itself.
		scheduleHide();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Stops the timer and drops a queued hide message, so neither can reach views that are
		// being torn down.
		cancelHide();
		handler.removeMessages(0);
		super.onDestroyView();
	}
	
	
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only landscape and portrait are handled; any other orientation value leaves the icons
		// and the flag unchanged. Both branches send message 1 to hide the bars after rotating.
		if (this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
			closeVideoImage.setImageResource(R.drawable.icon_switch_content);
			fullScreenImage.setImageResource(R.drawable.icon_switch_noralscreen);
			handler.sendEmptyMessage(1);
			landscape =true;
		}else if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
			closeVideoImage.setImageResource(R.drawable.gensee_detail_video_close);
			fullScreenImage.setImageResource(R.drawable.gensee_player_full_screen);
			handler.sendEmptyMessage(1);
			landscape =false;
		}
	}




	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.gensee_player_close_video:
			// In landscape the button switches the activity to its full-screen document layout and
			// hides the bars, instead of toggling the video.
			if(landscape){
				activity.layoutDocFullLandscape();
				handler.sendEmptyMessage(1);
			}else{
				// In portrait the toggle does nothing until the activity has joined the room.
				if(!activity.isJoined()){
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				// The clicked view is closeVideoLayout, so its selected state records whether the
				// video is hidden: when unselected, the click hides the view and asks the SDK to
				// stop the active video; when selected, it shows the view again.
				if(!v.isSelected()){
					videoHidden=true;
					remoteVideoView.setVisibility(View.GONE);
					sdk.unDisplayVideo(activity.getActiveVideoId(), this);
					videoViewLayout.setBackgroundResource(R.drawable.gensee_video_defaut_close);
					closeVideoImage.setImageResource(R.drawable.gensee_detail_video_open);
					closeVideoLayout.setSelected(true);
				}else{
					videoHidden=false;
					remoteVideoView.setVisibility(View.VISIBLE);
					videoViewLayout.setBackgroundResource(R.drawable.gensee_video_default);
					remoteVideoView.setVisibility(View.VISIBLE);
					// Rendering is only requested again when neither isLiveodActive nor isAsActive
					// reports true.
					if(!activity.isLiveodActive()&&!activity.isAsActive()){
						sdk.displayVideo(activity.getActiveVideoId(), this);
					}
					closeVideoImage.setImageResource(R.drawable.gensee_detail_video_close);
					closeVideoLayout.setSelected(false);
				}
			}
			break;
		case R.id.gensee_player_hand:
			toggleHand(v);
			break;
		case R.id.gensee_player_full_screen:
			toggleFullScreen();
			break;
		case R.id.gensee_player_exchange_definition:
			String flag = activity.getLiveDetail().getDefinitionFlag();
			// The click only has an effect when the live detail's flag is exactly "Y"; a null,
			// empty or other value ignores it.
			if (null != flag && !"".equals(flag) && flag.equals("Y")) {
				activity.resetVideoState();
				// With the room ready and no error, the pause flag is set and the SDK leaves the
				// room; otherwise the error flag is cleared and the activity's toggleMicState
				// runs.
				if (activity.isRoomReady()&&activity.hasError==false) {
					activity.setPauseFlag(true);
					sdk.leave(false, null);
				} else {
					activity.hasError = false;
					activity.toggleMicState();
				}
			}
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 执行手的切换动作
	 * 
	 * @param v
	 */
	private void toggleHand(View v) {
		// Removes the earlier countdown runnable before the hand state changes.
		if (handUpRunnable!=null) {
			handTimeText.removeCallbacks(handUpRunnable);
		}
		// A raise shows the seconds text, asks the SDK to hand up, marks the button selected,
		// tells the activity with value 0 and posts the countdown to run at once. A selected
		// button lowers the hand instead.
		if (!v.isSelected()) {
			handTimeText.setVisibility(View.VISIBLE);
			handLayout.setGravity(Gravity.CENTER);
			sdk.roomHandup("", this);
			handLayout.setSelected(true);
			handLayout.setBackgroundResource(R.drawable.icon_hand_bg);
			handImage.setImageResource(R.drawable.gensee_detail_handed);
			activity.onDataTransfer(null, 2, 0);
			handUpRunnable = new CountdownRunnable(this);
			handLayout.post(handUpRunnable);
		} else {
			lowerHand();
		}
	}
	
	private void toggleFullScreen(){
		activity.fullScreenToggled = true;
		// A portrait or sensor-portrait request becomes sensor landscape with full screen on. Any
		// other request, for example unspecified, becomes sensor portrait with full screen off.
		int orientation = getActivity().getRequestedOrientation();
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
				|| orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
			CountdownTimer.setFullScreen(getActivity(),true);
		} else {
			orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
			CountdownTimer.setFullScreen(getActivity(),false);
		}
		getActivity().setRequestedOrientation(orientation);
	
	}
	
	
	
	
	
	/**
	 * Undoes a raised hand: it hides the seconds, tells the SDK and the activity (value 1), resets
	 * the shared countdown and restores the button's look. It is reached from the button, from
	 * onDataTransfer and from CountdownRunnable at zero.
	 */
	final void lowerHand() {
		handTimeText.setVisibility(View.GONE);
		sdk.roomHanddown(false, this);
		handLayout.setSelected(false);
		activity.onDataTransfer(null, 2, 1);
		
		CountdownTimer.getInstance().reset();
		handLayout.setBackgroundResource(R.drawable.icon_top_bg);
		handImage.setImageResource(R.drawable.gensee_detail_handup);
	}


	// SDK 任务结果回调，不做处理
	@Override
    public void onTaskRet(boolean ok, int id, String msg) {
    }  
  
	
	/**
	 * Gesture callbacks for the video area, fed by TouchListener.
	 */
	class GenseeDoclistener extends
			GestureDetector.SimpleOnGestureListener {
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// The hand button and the tool-bar toggle are only used when a document is visible or
			// the screen is landscape; otherwise the tap hides the hand button.
			if (activity.isDocVisible() || landscape) {
				 //当有PPT的时候
				handLayout.setVisibility(View.VISIBLE);
				if (activity.toolLayout.getVisibility() == View.GONE) {
					activity.toolLayout.setVisibility(View.VISIBLE);
				} else {
					activity.toolLayout.setVisibility(View.GONE);
				}
			} else {
				handLayout.setVisibility(View.GONE);
			}

			// Showing the state bar restarts the five-second hide timer; hiding it by tap cancels
			// the timer, so no stale hide fires later.
			if (stateLayout.getVisibility() == View.GONE) {
				stateLayout.setVisibility(View.VISIBLE);
				scheduleHide();
			} else {
				stateLayout.setVisibility(View.GONE);
				cancelHide();
			}


			return super.onSingleTapUp(e);
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public void onLongPress(MotionEvent e) {
			LogUtils.loge(e.toString());
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// A double tap swaps orientation, the same as the full-screen button.
			toggleFullScreen();
			return super.onDoubleTap(e);
		}
	}
	
	/**
	 * 启动或重启定时器.<br>
	 */
	public void scheduleHide() {
		// The timer is created lazily and as a daemon, because cancelHide discards it.
		if (hideTimer == null) {
			hideTimer = new Timer(true);
		}
		if (hideTimer != null) {
			// A TimerTask cannot be scheduled twice, so the old task is cancelled and a fresh one
			// is scheduled for 5000 ms, which restarts the delay from now.
			if (hideTask != null) {
				hideTask.cancel();
			}
			hideTask = new HideTask();
			hideTimer.schedule(hideTask, 5 * 1 * 1000);
		}
	}

	/**
	 * 收回定时器
	 */
	final void cancelHide() {
		// A cancelled Timer accepts no more tasks, so it is set to null to let scheduleHide build
		// a new one.
		if (hideTimer != null) {
			hideTimer.cancel();
			hideTimer = null;
		}
		if (hideTask != null) {
			hideTask.cancel();
			hideTask = null;
		}
	}
	@Override
	public void onDataTransfer(Bundle bundle, int what, int value) {
		// Value 0 raises the hand only if it is not already raised, so repeated 0 calls do
		// nothing; any other value lowers it.
		if (value == 0) {
			if (!handLayout.isSelected()) {
				toggleHand(handLayout);
			}
		} else {
			lowerHand();
		}

	}

	public GSVideoView getRemoteVideoView(){
		return remoteVideoView;
	}
	
	public void showConnecting(boolean connecting) {
		loadingText.setText("正在连接...");
	}


	/**
	 * Labels the definition button as high definition when true, and as standard definition
	 * otherwise.
	 */
	public void setDefinition(boolean highDefinition) {
		if (highDefinition) {
			definitionText.setText("高清");
		}else{
			definitionText.setText("标清");
		}
	}
	
}
