/*
 * Applies a finished course load on the looper of the thread that built the fragment. Message 0
 * hides the loading view, clears the in-flight flag, and either gives the courses to the adapter
 * or, when none arrived, updates the footer.
 */
package evtenia.net.mobile.chinamobile.activity.classes.trainingclass;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class BestNewHandler extends Handler {
	
	final BestNewFragment fragment;
	
	BestNewHandler(BestNewFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.loadingView.setVisibility(View.INVISIBLE);
			fragment.resumed = false;
			if (fragment.courses.size() > 0) {
				fragment.adapter.updateList(fragment.courses);
				fragment.updateRefreshTime();
			} else {
				fragment.updateFooter();
			}
			break;
		default:
			break;
		}
	}
}
