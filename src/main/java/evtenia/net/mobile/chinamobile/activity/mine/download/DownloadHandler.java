/*
 * Handles refresh messages posted by DownloadingFragment. It removes rows whose status is 8 and
 * whose unzip state is 1 from the fragment's downloadingList. Message 1 then resets the adapter's
 * items. Message 2 resets them only if a row was removed, and otherwise redraws each row's
 * progress in place.
 */
package evtenia.net.mobile.chinamobile.activity.mine.download;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import evtenia.net.mobile.chinamobile.utils.download.TaskInfo;

class DownloadHandler extends Handler {

	private final DownloadingFragment owner;

	DownloadHandler(DownloadingFragment downloadingFragment) {

		owner = downloadingFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 移除已下载完成并已解压的任务
			owner.snapshotList = new ArrayList<TaskInfo>();
			owner.snapshotList.addAll(owner.downloadingList);
			for (int i = 0; i < owner.snapshotList.size(); i++) {
				if (owner.snapshotList.get(i).getStatus() == 8
						&& 1 == owner.downloadDao
								.getUnzipState(owner.snapshotList.get(i)
										.getTotalBytes())) {

					owner.downloadingList.remove(owner.snapshotList
							.get(i));
				}
			}
			if (owner.adapter != null) {

				owner.adapter.setItems(owner.downloadingList);
			}

			break;
		case 2:
			// 应该只对当前存在的条目更新状态
			owner.snapshotList = new ArrayList<TaskInfo>();
			owner.snapshotList.addAll(owner.downloadingList);
			for (int i = 0; i < owner.snapshotList.size(); i++) {

				if (owner.snapshotList.get(i).getStatus() == 8
						&& 1 == owner.downloadDao
								.getUnzipState(owner.snapshotList.get(i)
										.getTotalBytes())) {

					owner.downloadingList.remove(owner.snapshotList
							.get(i));
					// Here paused marks that at least one row was removed. It is cleared before
					// setItems, so it does not carry over into the next message.
					owner.adapter.paused = true;
				}

			}

			if (owner.adapter.paused) {
				owner.adapter.paused = false;
				owner.adapter.setItems(owner.downloadingList);

			} else {

				// Only the visible rows are redrawn; updateItemView skips rows above the first
				// visible position.
				for (int i = 0; i < owner.downloadingList.size(); i++) {

					owner.updateItemView(i);

				}

			}

			break;

		}
	}
}
