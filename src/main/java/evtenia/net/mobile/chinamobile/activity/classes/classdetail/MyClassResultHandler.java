/*
 * On any message, shows MyClassActivity's items in its list, clears isLoading and caches the items
 * in the local data source.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;

final class MyClassResultHandler extends Handler {
	
	final MyClassActivity activity;

	
	MyClassResultHandler(MyClassActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public void handleMessage(Message msg) {
		activity.adapter.setSubjects(activity.items);
		activity.loadingView.setVisibility(View.INVISIBLE);
		activity.updateListState();

		activity.isLoading = false;
		// Items are cached under "class" only when there are items, the network type is not -1,
		// page is 2 and offline mode is off. The old cache is deleted first, so it holds just
		// these items.
		if ((activity.items.size() > 0) && (MlsApplication.instance.getNetworkType() != -1)) {
			if ((activity.page == 2) && (!activity.offlineMode)) {
				activity.dataSource.deleteSpecials("class");
			}
			for (int i = 0; i < activity.items.size(); i++) {
				if ((activity.page == 2) && (!activity.offlineMode)) {
					activity.dataSource.saveSpecial((SpecialSubject) activity.items.get(i),
							"class");
				}
			}
		}
	}
}
