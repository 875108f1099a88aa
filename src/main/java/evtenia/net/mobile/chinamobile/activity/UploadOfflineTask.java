/*
 * Runnable that calls the activity's submitOfflineData, so that upload can run on another thread.
 */
package evtenia.net.mobile.chinamobile.activity;

class UploadOfflineTask implements Runnable {

	final MainActivity activity;

	UploadOfflineTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.submitOfflineData();
	}

}
