/*
 * Shows the image at the activity's faceUrl in its headImage view through imageUtils.
 */
package evtenia.net.mobile.chinamobile.activity.mine;

class MineLoadRunnable implements Runnable {
	final MineActivity	activity;

	MineLoadRunnable(MineActivity mineActivity) {
		activity = mineActivity;
	}

	@Override
	public void run() {
		activity.imageUtils.display(activity.headImage, activity.faceUrl);
	}
}
