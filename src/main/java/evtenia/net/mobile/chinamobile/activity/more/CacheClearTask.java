/*
 * Hands one directory to the owning screen's deleteRecursively on a background thread, then calls
 * showClearResult on the main thread once the deletion has returned.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import android.os.AsyncTask;

import java.io.File;

/**
 * Deletes the cache directory off the main thread, then reports result 1 (cleared).
 */
class CacheClearTask extends AsyncTask<Void, Void, Void> {
	final CacheClearClickListener listener;
	private final File file;

	CacheClearTask(CacheClearClickListener listener, File file) {
		this.listener = listener;
		this.file = file;
	}

	@Override
	protected Void doInBackground(Void... params) {
		listener.moreInfo.deleteRecursively(file);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The value 1 is fixed and does not depend on what the deletion did.
		listener.moreInfo.showClearResult(1);
	}
}
