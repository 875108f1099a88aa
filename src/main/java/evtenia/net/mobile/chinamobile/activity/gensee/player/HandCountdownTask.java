/*
 * Refreshes the hand-raise countdown label from CountdownTimer about once a second through
 * handLayout.postDelayed, and lowers the hand instead of reposting once remainingSeconds falls
 * below zero.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.player;

import evtenia.net.mobile.chinamobile.activity.gensee.skip.CountdownTimer;

class HandCountdownTask implements Runnable{
	
	final GenseePlayerFragment owner;
	
	HandCountdownTask(GenseePlayerFragment fragment){
		owner = fragment;
	}

	@Override
	public void run() {
		owner.handTimeView.setText(CountdownTimer.getInstance().remainingSeconds + "");
		if (CountdownTimer.getInstance().remainingSeconds < 0){
			owner.lowerHand();
		}else{
			owner.handLayout.postDelayed(this, 1000);
		}
	}

}
