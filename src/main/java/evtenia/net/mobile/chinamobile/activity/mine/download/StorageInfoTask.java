package evtenia.net.mobile.chinamobile.activity.mine.download;

import android.os.AsyncTask;

import java.util.Locale;

/**
 * Reads the external storage size off the main thread and shows it in the download screen's
 * header: total and free space in GB, and the used share on the bar.
 */
class StorageInfoTask extends AsyncTask<Void, Void, double[]> {
	final DownloadFragementActivity activity;

	StorageInfoTask(DownloadFragementActivity activity) {
		this.activity = activity;
	}

	@Override
	protected double[] doInBackground(Void... params) {
		try {
			return new double[] { DownloadFragementActivity.getTotalStorageGb(activity),
					DownloadFragementActivity.getAvailableStorageGb() };
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(double[] sizes) {
		if (sizes == null) {
			return;
		}
		activity.allMemorySizeTv.setText(String.format(Locale.US, "%.2fGB", sizes[0]));
		activity.availableMemoryTv.setText(String.format(Locale.US, "%.2fGB", sizes[1]));
		activity.memorySizeBar.setMax(100);
		if (sizes[0] > 0) {
			activity.memorySizeBar.setProgress((int) ((sizes[0] - sizes[1]) * 100 / sizes[0]));
		}
	}
}
