/*
 * Runs AttachmentDownloader's notify methods for the message codes its worker thread posts, on
 * this handler's looper thread. Codes it does not recognise are ignored.
 */
package evtenia.net.mobile.chinamobile.activity.classes.downloadattachment;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {
	final AttachmentDownloader outer;

	DownloadHandler(AttachmentDownloader outer) {
		this.outer = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		// Uses an if-chain because the codes are instance fields, not constants usable in a
		// switch.
		if (msg.what == outer.MSG_START) {
			outer.notifyStarted();
		} else if (msg.what == outer.MSG_STOP) {
			outer.notifyStopped();
		} else if (msg.what == outer.MSG_PROGRESS) {
			outer.notifyProgress();
		} else if (msg.what == outer.MSG_ERROR) {
			outer.notifyError();
		} else if (msg.what == outer.MSG_FINISH) {
			outer.notifyFinished();
		}
	}
}
