/*
 * Handler for a course detail screen that ignores the message's contents: every message sets the
 * vote text to the joined label and its background to the hwer colour.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.os.Handler;
import android.os.Message;

import evtenia.net.mobile.chinamobile.R;

class JumpCourseJoinHandler extends Handler {
	
	final JumpCourseDetailActivity activity;

	@Override
	public void handleMessage(Message msg) {
		((JumpCourseDetailActivity) this.activity).voteText.setText("已加入我的猜想");
		((JumpCourseDetailActivity) this.activity).voteText.setBackgroundResource(R.color.hwer);
	}

	JumpCourseJoinHandler(JumpCourseDetailActivity activity) {
		super();
		this.activity = activity;
	}

}
