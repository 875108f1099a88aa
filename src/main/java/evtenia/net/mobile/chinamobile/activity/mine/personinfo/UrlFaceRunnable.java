/*
 * Shows the image at a given url in the upload task's activity face view, using that activity's
 * bitmapUtils.
 */
package evtenia.net.mobile.chinamobile.activity.mine.personinfo;

class UrlFaceRunnable implements Runnable {
	final FaceUploadTask task;
	final String url;

	UrlFaceRunnable(FaceUploadTask gtask, String gurl) {
		task = gtask;
		url = gurl;
	}

	@Override
	public void run() {
		task.activity.bitmapUtils.display(this.task.activity.faceView, url);
	}
}
