/*
 * Runnable that makes the home activity request user info again each time it runs.
 */
package evtenia.net.mobile.chinamobile.activity.homepage;

class RefreshRunnable implements Runnable {
	final HomePageActivity activity;

	RefreshRunnable(HomePageActivity homePageActivity) {
		activity = homePageActivity;
	}

	@Override
	public void run() {
		activity.requestUserInfo();
	}
}
