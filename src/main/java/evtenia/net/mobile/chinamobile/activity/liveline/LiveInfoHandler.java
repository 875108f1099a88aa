/*
 * Handles two message codes on behalf of LiveInfoActivity. Code 0 refreshes the countdown label
 * and leaves for the main screen once the shown seconds reach zero. Code 1 starts entry to the
 * live session, going through the password dialog when the live has a non-empty password.
 */
package evtenia.net.mobile.chinamobile.activity.liveline;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.Date;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;

class LiveInfoHandler extends Handler {
	final LiveInfoActivity activity;

	LiveInfoHandler(LiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// For example, remainingTime 3 shows "3". At 0 the label keeps its last value and the
			// screen switches instead.
			String formatTime = this.activity.timeFormat.format(new Date(
					activity.remainingTime * 1000));
			int second = Integer.parseInt(formatTime);
			if (second > 0) {
				activity.countDownView
						.setText(formatTime);
			}

			if (Integer.parseInt(this.activity.timeFormat.format(new Date(
					activity.remainingTime * 1000))) == 0) {
				if (activity.progressTimer != null) {
					// The progress timer is paused before leaving so it stops moving the bar of a
					// finishing activity.
					activity.progressTimer.paused = true;
				}
				Intent intent = new Intent(this.activity,
						MainActivity.class);
				intent.putExtra("ver", this.activity.verInfo);
				this.activity.startActivity(intent);
				this.activity.finish();
				this.activity.overridePendingTransition(
						R.anim.fade, R.anim.hold);
			}
			break;
		case 1:
			// Nothing happens when no live is set or its id is 0.
			if (this.activity.liveInfo != null && activity.liveInfo.getLiveId() != 0L) {
				String livePassword = activity.liveInfo.getPassword().trim();// 验证密码
				if (livePassword != null && !"".equals(livePassword)) {
					// 进入密码验证
					this.activity.countDownTimer.paused = true;
					// The break skips openLiveScreen. The dialog's confirm paths call it only
					// after the input matches.
					this.activity.progressTimer.paused = true;
					this.activity.showPasswordDialog(livePassword);
					break;
				}
				this.activity.openLiveScreen();
			}
			break;
		default:
			break;
		}
	}
}
