/*
 * On any message, whatever its what value, hands the activity's loaded items to the adapter, hides
 * the loading view and updates the refresh state. It then clears isLoading so the next load can
 * start.
 */
package evtenia.net.mobile.chinamobile.activity.mine;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class FootprintsHandler extends Handler {
	final MyFootprintsActivity	activity;

	FootprintsHandler(MyFootprintsActivity myFootprintsActivity) {
		activity = myFootprintsActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.adapter.appendItems(activity.items);
		activity.loadingView.setVisibility(View.INVISIBLE);
		activity.updateRefreshState();
		activity.isLoading = false;
	}
}
