/*
 * Callback for passing a Bundle between the host activity and fragments.
 */
package evtenia.net.mobile.chinamobile.activity.learn.callback;

import android.os.Bundle;

public interface DataTransferListener {
	void onDataTransfer(Bundle data, int fromId, int toId);
}
