/*
 * Shows the image at the activity's avatarUrl in its headImage view through imageUtils;
 * MineLoadRunnable uses faceUrl instead.
 */
package evtenia.net.mobile.chinamobile.activity.mine;

class MineRefreshRunnable implements Runnable {
	final MineActivity	activity;

	MineRefreshRunnable(MineActivity mineActivity) {
		activity = mineActivity;
	}

	@Override
	public void run() {
		activity.imageUtils.display(activity.headImage, activity.avatarUrl);
	}
}
