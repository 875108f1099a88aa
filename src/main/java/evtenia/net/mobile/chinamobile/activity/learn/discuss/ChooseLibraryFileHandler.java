/*
 * Handles every message the same way, whatever its what value: it dismisses the add-topic
 * activity's dialogs and shows a toast asking the user to choose a gallery file.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ChooseLibraryFileHandler extends Handler {
	final DiscussAddTopicActivity activity;

	ChooseLibraryFileHandler(DiscussAddTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		this.activity.dismissDialogs();
		Toast.makeText(this.activity, "请选择图库文件！", Toast.LENGTH_SHORT).show();
	}
}
