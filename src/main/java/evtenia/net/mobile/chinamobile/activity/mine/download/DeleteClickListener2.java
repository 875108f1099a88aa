/*
 * Deletes a tapped row from the downloading list. It removes the matching task from the download
 * queue and from the adapter's items, then starts a DeleteThread, which runs the adapter's
 * deleteDownload off the UI thread.
 */
package evtenia.net.mobile.chinamobile.activity.mine.download;

import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.CourseDownloadManager;
import evtenia.net.mobile.chinamobile.utils.download.TaskInfo;

class DeleteClickListener2 implements View.OnClickListener {

	private final int position;
	final DownloadingListAdapter adapter;

	DeleteClickListener2(DownloadingListAdapter downloadingListAdapter,
			int position) {
		adapter = downloadingListAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// currentItem is set before the loop, so the match test below and the later DeleteThread
		// work both use the tapped row.
		adapter.currentItem = adapter.items.get(position);
		try {

			for (TaskInfo mTaskInfo : adapter.items) {

				// Rows are matched by their getTotalBytes value, and only the first row that
				// matches is removed.
				if (mTaskInfo.getTotalBytes() == adapter.currentItem
						.getTotalBytes()) {
					CourseDownloadManager.getInstance(adapter.activity)
							.getDownloadQueue()
							.remove(new long[] { mTaskInfo.getDownloadedBytes() });
					adapter.items.remove(mTaskInfo);
					// 修改正在下载的list
					adapter.notifyDataSetChanged();
					// The break right after removing from items stops the for-each before its
					// iterator advances over the changed list.
					break;

				}

			}

			new DeleteThread(DeleteClickListener2.this).start();

		} catch (Exception e) {
			// If any step fails, a delete-failed toast is shown and no DeleteThread is started.
			e.printStackTrace();
			Toast.makeText(adapter.activity, R.string.delete_failed,
					Toast.LENGTH_SHORT).show();
		}

		adapter.notifyDataSetChanged();// 通知数据改变
		NBSEventTraceEngine.onClickEventExit();
	}

}
