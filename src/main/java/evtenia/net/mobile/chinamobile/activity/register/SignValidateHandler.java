/*
 * Applies the verification screen's UI updates for codes from two sources:
 * SignValidateCountdownListener (0 tick, 1 finished) and SignValidateCallback (2 failure, 3 code
 * sent, 4 code accepted). Codes 2 to 4 clear requesting. Code 3 starts the countdown, and code 4
 * opens RealInfoActivity with the phone number.
 */
package evtenia.net.mobile.chinamobile.activity.register;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class SignValidateHandler extends Handler {

	final SignValidateActivity activity;

	SignValidateHandler(final SignValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.timeText.setTextColor(activity.getResources().getColor(
					R.color.whitegray));
			// obj is shown followed by the seconds suffix, in grey while counting down.
			activity.timeText.setText(msg.obj + "秒");
			break;
		case 1:
			// Once the countdown ends, the label turns green and offers to request a new code.
			activity.timeText.setText("重新获取");
			activity.timeText.setTextColor(activity.getResources().getColor(
					R.color.main_color_green));
			break;
		case 2:
			activity.requesting = false;
			ToastHelper.showToast(R.string.network_error);
			break;
		case 3:
			activity.requesting = false;
			activity.startCountDown();
			break;
		case 4:
			activity.requesting = false;
			Intent intent = new Intent(activity, RealInfoActivity.class);
			intent.putExtra("tel", activity.tel);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
