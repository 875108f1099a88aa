/*
 * Closes the date picker dialog by calling cancel when its cancel button is tapped, and leaves the
 * activity's chosen dates unchanged.
 */
package evtenia.net.mobile.chinamobile.activity.mine.personinfo;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

// 对于取消按钮建监听事件
class CancelDateClickListener implements View.OnClickListener {
	final LearnTimeActivity activity;
	final Dialog dialog;

	CancelDateClickListener(LearnTimeActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The enter call is paired with the exit call below, so the tracing agent records the
		// whole click.
		NBSEventTraceEngine.onClickEventEnter(v,this);
		// 消除对话框
		dialog.cancel();
		NBSEventTraceEngine.onClickEventExit();
	}
}
