/*
 * Toggles the course introduction between its three-line collapsed form and its full length,
 * swapping the label text of moreView to match.
 */
package evtenia.net.mobile.chinamobile.activity.learn.callback;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ExpandClickListener implements View.OnClickListener {

	final CourseCommentFragment fragment;

	ExpandClickListener(CourseCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// expanded being true means the text is currently collapsed, so a click here opens it;
		// bindCourseInfo starts it in that state when the text runs past three lines.
		if (fragment.expanded) {
			fragment.expanded = false;
			fragment.introductionContentView.setEllipsize(null);
			fragment.introductionContentView.setSingleLine(false);
			fragment.introductionContentView.setIsSpread(true);
			fragment.moreView.setText("收起");
		} else {
			fragment.expanded = true;
			fragment.introductionContentView.setEllipsize(TextUtils.TruncateAt.END);
			fragment.introductionContentView.setIsSpread(false);
			fragment.introductionContentView.setMaxLines(3);
			fragment.moreView.setText("更多");
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
