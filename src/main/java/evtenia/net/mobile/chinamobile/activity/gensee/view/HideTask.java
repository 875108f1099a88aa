/*
 * A timer task that sends message 0 to the owner's handler when it fires.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.view;

import java.util.TimerTask;

class HideTask extends TimerTask {
	final CustomView owner;

	HideTask(CustomView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.handler.sendEmptyMessage(0);
	}
}
