/*
 * Applies a finished load to ClassDetailFragment's list on the handler's looper; message 0 is the
 * only code acted on.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ClassDetailFragmentHandler extends Handler {
	final ClassDetailFragment fragment;

	ClassDetailFragmentHandler(ClassDetailFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			fragment.adapter.addClassmates(fragment.items);
			fragment.loadingView.setVisibility(View.INVISIBLE);
			fragment.refreshList();
			// Clearing resumed last lets the next loadData call start a request.
			fragment.resumed = false;
			break;
		default:
			break;
		}
	}
}
