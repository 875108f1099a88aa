/*
 * Reads the stream address from the message's data under "url", stores it on the player fragment
 * and starts remote playback. Any exception thrown by playRemote is printed and the fragment's
 * error view is shown.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class PlayerUrlHandler extends Handler {

	final VideoPlayerFragment activity;

	PlayerUrlHandler(VideoPlayerFragment activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		activity.playUrl = data.getString("url");
		try {
			activity.playRemote();
		} catch (Exception e) {
			e.printStackTrace();
			activity.showError();
		}
	}

}
