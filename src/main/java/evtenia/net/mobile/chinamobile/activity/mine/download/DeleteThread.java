/*
 * Runs the adapter's deleteDownload on a background thread, reaching the adapter through the
 * listener's field.
 */
package evtenia.net.mobile.chinamobile.activity.mine.download;

class DeleteThread extends Thread {

	private final DeleteClickListener2 listener;

	DeleteThread(DeleteClickListener2 listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.adapter.deleteDownload();
	}

}
