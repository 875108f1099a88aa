/*
 * Calls the activity's deleteDownloadTasks on a background thread, passing whatever
 * selectedDownloadedList holds when run starts.
 */
package evtenia.net.mobile.chinamobile.activity.mine.download;

class ListRefreshThread extends Thread {

	private final DownloadFragementActivity activity;

	ListRefreshThread(DownloadFragementActivity downloadFragementActivity) {

		activity = downloadFragementActivity;
	}

	@Override
	public void run() {
		activity.deleteDownloadTasks(activity.selectedDownloadedList);
		// 在子线程中处理改变选中状态
	}

}
