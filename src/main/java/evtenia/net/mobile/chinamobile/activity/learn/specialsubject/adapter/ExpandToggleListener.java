/*
 * Toggles the subject introduction held by AreaDetailAdapter2 between a short and a full view when
 * its more control is tapped, using the adapter's collapsed flag as the only state.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ExpandToggleListener implements View.OnClickListener {
	final AreaDetailAdapter2 adapter;

	ExpandToggleListener(AreaDetailAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The NBSEventTraceEngine enter and exit calls bracket the handler for click tracing.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Expanding clears the ellipsis and single-line mode on both introduction views and marks
		// introContent as spread; collapsing restores three lines with an end ellipsis on both.
		if (adapter.collapsed) {
			adapter.collapsed = false;
			adapter.introContent.setEllipsize(null);
			adapter.introContent.setSingleLine(false);
            adapter.introContent.setIsSpread(true);
            adapter.moreText.setText("收起");
			adapter.introSimpleText.setEllipsize(null);
			adapter.introSimpleText.setSingleLine(false);
		}
		else {
			adapter.collapsed = true;
			adapter.introContent.setEllipsize(TextUtils.TruncateAt.END);
            adapter.introContent.setLines(3);
            adapter.introContent.setIsSpread(false);
            adapter.moreText.setText("查看更多");
			adapter.introSimpleText.setEllipsize(TextUtils.TruncateAt.END);
			adapter.introSimpleText.setLines(3);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
