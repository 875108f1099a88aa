package evtenia.net.mobile.chinamobile.activity.mine;

class MySpaceRefreshRunnable implements Runnable {
	final MySpaceActivity	activity;

	MySpaceRefreshRunnable(MySpaceActivity mySpaceActivity) {
		activity = mySpaceActivity;
	}

	@Override
	public void run() {
		// Lets a posted task take the activity's offline path.
		activity.enterOfflineMode();
	}
}
