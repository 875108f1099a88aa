/*
 * A Runnable that, when run, asks MobileMainActivity to upload its offline records through
 * uploadOfflineRecords.
 */
package evtenia.net.mobile.chinamobile.activity;

class InitRunnable implements Runnable {

	final MobileMainActivity activity;
	
	InitRunnable(MobileMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.uploadOfflineRecords();

	}
}
