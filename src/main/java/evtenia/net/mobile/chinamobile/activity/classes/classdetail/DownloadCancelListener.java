/*
 * Cancel button of the download progress dialog. It clears the activity's downloading flag,
 * removes the downloaded files, resets the progress to zero and closes the dialog.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.content.DialogInterface;

 class DownloadCancelListener implements DialogInterface.OnClickListener {
	 final TrainClassDetailActivity activity;

	    DownloadCancelListener(TrainClassDetailActivity activity) {
	        this.activity = activity;
	    }

		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			// Exceptions from these steps are printed and swallowed, so they do not leave the
			// dialog callback.
			try {
				activity.downloading = false;
				activity.removeDownloadFiles();
				activity.progressDialog.setProgress(0);
				activity.progressDialog.cancel();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
