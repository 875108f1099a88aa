package evtenia.net.mobile.chinamobile.activity.mine.download;

/**
 * Runs removeDownloadFiles on the activity's selectedDownloadingList on a separate thread.
 */
class ListLoadThread extends Thread {

	private final DownloadFragementActivity activity;

	ListLoadThread(DownloadFragementActivity downloadFragementActivity) {
		activity = downloadFragementActivity;
	}

	@Override
	public void run() {

		activity.removeDownloadFiles(activity.selectedDownloadingList);

	}

}
