/*
 * Handles taps on the right-hand area of a swiped row. If that row's task has status 1 or 2, it is
 * paused in the download queue by its getDownloadedBytes value; any other status does nothing.
 */
package evtenia.net.mobile.chinamobile.activity.mine.download;

import java.util.ArrayList;

import evtenia.net.mobile.chinamobile.utils.CourseDownloadManager;
import evtenia.net.mobile.chinamobile.utils.download.TaskInfo;
import evtenia.net.mobile.chinamobile.view.SwipeListView;

class RightClickListener implements SwipeListView.OnRightListener {

	private final DownloadingFragment owner;

	RightClickListener(DownloadingFragment downloadingFragment) {

		owner = downloadingFragment;
	}

	@Override
	public void onRightClick(int x, boolean y) {

		// A negative x means no row, so nothing happens.
		if (x >= 0) {
			try {

				// The click works on a fresh copy of the adapter's items, kept in the fragment's
				// pendingList.
				owner.pendingList = new ArrayList<TaskInfo>();
				owner.pendingList.addAll(owner.adapter.getItems());

				TaskInfo currentItem = owner.pendingList.get(x);

				switch (currentItem.getStatus()) {

				case 1:

					CourseDownloadManager
							.getInstance(owner.hostActivity)
							.getDownloadQueue()
							.pause(currentItem.getDownloadedBytes());

					break;

				case 2:
					CourseDownloadManager
							.getInstance(owner.hostActivity)
							.getDownloadQueue()
							.pause(currentItem.getDownloadedBytes());

					break;

				default:
					break;
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
		}

	}
}
