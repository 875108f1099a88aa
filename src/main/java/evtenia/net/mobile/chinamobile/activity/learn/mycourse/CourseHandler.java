/*
 * Handler that, on any message whatever its contents, marks the course detail screen's vote text
 * as joined and switches its background colour.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.os.Handler;
import android.os.Message;

import evtenia.net.mobile.chinamobile.R;

class CourseHandler extends Handler {
	CourseHandler(CourseDetailActivity activity) { this.activity = activity; }

	@Override
	public void handleMessage(Message msg) {
		activity.voteTextView.setText("已加入我的猜想");
		activity.voteTextView.setBackgroundResource(R.color.hwer);
	}

	final CourseDetailActivity activity;
}
