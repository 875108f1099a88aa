/*
 * Applies sign-up and detail-loading outcomes to SignUpActivity's views on the handler's thread,
 * and clears the requested flag for every message. Success and failure branch on resultMessage,
 * which the sender must set before posting, to choose the state button's text, background and
 * clickability. Every other code shows either the loaded detail or the refresh view, depending on
 * whether detail is null.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.R;

class SignUpHandler extends Handler {

	final SignUpActivity activity;

	SignUpHandler(SignUpActivity activity) {
		this.activity = activity;
	}

	/**
	 * Written as octal literals, but 01 and 02 equal 1 and 2; every other what value falls into
	 * the default branch.
	 */
	public static final int SIGN_UP_SUCCESS = 01;
	public static final int SIGN_UP_FAILURE = 02;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case SIGN_UP_SUCCESS:
			activity.requested = false;
			activity.resultSet = true;
			activity.stateText
					.setOnClickListener(new SignUpWatchClickListener(this));
			// I, and any other non-empty content except T, shows 审核中 greyed and disabled; an empty
			// string keeps the current text but greys and disables the button.
			if (!"".equals(activity.resultMessage)) {
				if (activity.resultMessage.equals("I")) {
					activity.stateText.setText("审核中");
					activity.stateText
							.setBackgroundResource(R.drawable.gensee_sign_up_gray_state_textview);
					activity.stateText.setClickable(false);
				} else if (activity.resultMessage.equals("T")) {
					// With early entry Y, the player opens on its own 2000 ms later; otherwise
					// canWatch Y enables the button, N greys it, and any other value leaves it
					// unchanged.
					if ("Y".equals(activity.canEarlyEntry)) {
						activity.stateText.setText("观看直播");
						activity.handler.postDelayed(
								new SignUpWatchRunnable(this), 2000);
					} else if ("Y".equals(activity.detail.getCanWatch())) {
						activity.stateText.setText("观看直播");
						activity.stateText.setClickable(true);
						activity.stateText
								.setBackgroundResource(R.drawable.gensee_sign_up_state_textview);
					} else if ("N".equals(activity.detail.getCanWatch())) {
						activity.stateText.setText("观看直播");
						activity.stateText.setClickable(false);
						activity.stateText
								.setBackgroundResource(R.drawable.gensee_sign_up_gray_state_textview);
					}
				} else {
					activity.stateText.setText("审核中");
					activity.stateText
							.setBackgroundResource(R.drawable.gensee_sign_up_gray_state_textview);
					activity.stateText.setClickable(false);
				}
			} else {
				activity.stateText
						.setBackgroundResource(R.drawable.gensee_sign_up_gray_state_textview);
				activity.stateText.setClickable(false);
			}
			break;
		case SIGN_UP_FAILURE:
			activity.requested = false;
			// Only content F changes the view; any other failure content keeps the button as it
			// was, with resultSet untouched.
			if (activity.resultMessage.equals("F")) {
				activity.resultSet = true;
				activity.stateText.setText("名额已满");
				activity.stateText
						.setBackgroundResource(R.drawable.gensee_sign_up_gray_state_textview);
				activity.stateText.setClickable(false);
			}
			break;
		default:
			// detail loading finished: show the detail or the refresh state
			activity.requested = false;
			activity.loadingView.setVisibility(View.GONE);
			if (activity.detail != null) {
				activity.scrollView.setVisibility(View.VISIBLE);
				activity.stateLayout.setVisibility(View.VISIBLE);
				activity.updateData();
			} else {
				activity.scrollView.setVisibility(View.GONE);
				activity.stateLayout.setVisibility(View.GONE);
				activity.updateRefreshView();
			}
			break;
		}
	}
}
