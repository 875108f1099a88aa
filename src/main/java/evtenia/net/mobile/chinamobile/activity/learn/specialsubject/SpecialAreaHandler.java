/*
 * Handler bound to a SpecialAreaDetailActivity. It overrides no message handling, so messages sent
 * to it get Handler's empty default handling.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.os.Handler;

class SpecialAreaHandler extends Handler {

	final SpecialAreaDetailActivity activity;

	SpecialAreaHandler(SpecialAreaDetailActivity activity) {
		this.activity = activity;
	}
}
