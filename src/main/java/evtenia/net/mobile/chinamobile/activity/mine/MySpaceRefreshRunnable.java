package evtenia.net.mobile.chinamobile.activity.mine;

class MySpaceRefreshRunnable implements Runnable {
	final MySpaceActivity	activity;

	MySpaceRefreshRunnable(MySpaceActivity mySpaceActivity) {
		activity = mySpaceActivity;
	}

	@Override
	public void run() {
		// Uploads the offline study records off the main thread.
		activity.uploadOfflineRecords();
	}
}
