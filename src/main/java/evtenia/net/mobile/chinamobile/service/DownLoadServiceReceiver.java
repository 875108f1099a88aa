/*
 * Turns broadcasts on the download service's action into updates of a running task's notification,
 * and moves items between the service's static queues and task map. The integer extra "what" picks
 * the branch. With 1000, every task is put into its exit state and all notifications are cleared.
 * Any other value looks up the task for the "savepath" extra in DownloadService.downloadTasks and
 * edits that task's RemoteViews. Branches that fall out of the switch repost the edited
 * notification under the task's id, while the branches that return early post nothing.
 */
package evtenia.net.mobile.chinamobile.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.Collection;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.DownloadTask;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.model.download.DownloadItem;

public class DownLoadServiceReceiver extends BroadcastReceiver{
	/**
	 * Shared with the owning service: this receiver reads and writes its exitTimeout and uses its
	 * notificationManager, while the queues and task map are reached statically.
	 */
	final DownloadService service;
	public DownLoadServiceReceiver(DownloadService service) {
		this.service = service;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives 0, which lands in the branch that resets the progress bar.
		int what = intent.getIntExtra("what", 0);
		if (what == 1000) {
			// Case 4 checks for this 1000 later, so a timeout reported after exit leaves
			// notifications and tasks alone.
			service.exitTimeout = 1000;
			LogUtils.info("receive  appState DOWNLOAD_STATE_EXIT_APP");
			for (DownloadTask task : (Collection<DownloadTask>) DownloadService.downloadTasks.values()) {
				task.setExitState(service.exitTimeout);
			}
			if (service.notificationManager != null) {
				service.notificationManager.cancelAll();
			}
			return;
		}
		String savepath = intent.getStringExtra("savepath");
		if (savepath == null) {
			LogUtils.info("DownLoadServiceReceiver  path is null");
			return;
		}
		// An unknown path, or a task without a notification view, ends here with nothing posted.
		DownloadTask task = (DownloadTask) DownloadService.downloadTasks.get(savepath);
		if (task != null) {
			Notification notify = task.getNotification();
			if (notify != null && notify.contentView != null) {
				switch (what) {
				case 0:
					notify.contentView.setProgressBar(R.id.notify_progressBar, task.getMaxProgress(), 0, false);
					break;

				case 1:
					int state = intent.getIntExtra("state", 5);
					// In the 1 and 5 states the running task is dropped from the map and its
					// notification cancelled, and its item is appended to waitingQueue unless an
					// item with the same save path is already there. The return means nothing is
					// reposted.
					if (5 == state || 1 == state) {
						DownloadItem tempDownloadItem = task.getItem();

						if (tempDownloadItem != null && savepath.equals(tempDownloadItem.getSavePath())) {
							DownloadService.downloadTasks.remove(savepath);
							LogUtils.debug("sd路径:" + savepath);
							service.notificationManager.cancel(task.getNotificationId());

							boolean notconatian = true;
							for (DownloadItem item : DownloadService.waitingQueue) {
								if (savepath.equals(item.getSavePath())) {
									notconatian = false;
								}
							}

							if (notconatian) {
								DownloadService.waitingQueue.add(tempDownloadItem);
							}
						}
						return;
					}

					int curDown = intent.getIntExtra("done", 0);
					int max = intent.getIntExtra("fileLen", 0);
					// A zero done count or length leaves the notification unposted and keeps a
					// zero divisor out of the percentage below.
					if (curDown == 0 || max == 0) {
						return;
					}

					// Example: done 512 of fileLen 2048 gives 25.0, shown as "25%"; the cast drops
					// any fraction, so 99.9 shows "99%".
					float progress = (float) curDown / max * 100f;
					String progressText = (int) progress + "%";
					notify.contentView.setTextViewText(R.id.notify_progress_textview, progressText);

					// The bar's maximum comes from the task, not from fileLen, so the bar and the
					// percentage text follow separate scales.
					notify.contentView.setProgressBar(R.id.notify_progressBar, task.getMaxProgress(), curDown, false);
					notify.contentView.setViewVisibility(R.id.notify_error, View.GONE);
					// Once done reaches the length, the finished view replaces the bar and text, a
					// tap dismisses the notification, and the task leaves the map. The
					// notification is still posted below.
					if (curDown >= max && curDown != 0 && max != 0) {
						notify.contentView.setViewVisibility(R.id.notify_finish, View.VISIBLE);
						notify.contentView.setViewVisibility(R.id.notify_progressBar, View.GONE);
						notify.contentView.setViewVisibility(R.id.notify_progress_textview, View.GONE);
						notify.flags |= Notification.FLAG_AUTO_CANCEL;
						DownloadService.downloadTasks.remove(savepath);
					}
					break;

				case 2:
					notify.contentView.setViewVisibility(R.id.notify_error, View.GONE);
					notify.contentView.setViewVisibility(R.id.notify_finish, View.VISIBLE);
					notify.contentView.setViewVisibility(R.id.notify_progressBar, View.GONE);
					notify.contentView.setViewVisibility(R.id.notify_progress_textview, View.GONE);
					ToastHelper.show("下载完成!");
					 
					DownloadService.downloadTasks.remove(savepath);
					
					// The item is purged from both queues by save path before refilling, so a
					// finished download is not started again.
					for(DownloadItem info:DownloadService.waitingQueue)
					{
						if (info.getSavePath().equals(savepath)) {
							DownloadService.waitingQueue.remove(info);
						}
					}
					for(DownloadItem info :DownloadService.activeQueue)
					{
						if (info.getSavePath().equals(savepath)) {
							DownloadService.activeQueue.remove(info);
						}
					}
					if (!DownloadService.waitingQueue.isEmpty()){
						
						// The loop starts at the number of running tasks and stops at 2. For
						// example, with one task running at most one waiting item moves, and with
						// two or more running none move.
						for (int i = DownloadService.downloadTasks.size(); i < 2; i++) {
							DownloadItem item = DownloadService.waitingQueue.poll();
							if (item == null)
								break;
							DownloadService.activeQueue.add(item);
						}
					}
					break;

				case 4:

					LogUtils.info("Downloadservice receive 网络连接超时  state");
					if (service.exitTimeout == 1000) {
						return;
					}
					notify.contentView.setViewVisibility(R.id.notify_finish, View.GONE);
					notify.contentView.setViewVisibility(R.id.notify_progressBar, View.GONE);
					notify.contentView.setViewVisibility(R.id.notify_progress_textview, View.GONE);
					notify.contentView.setViewVisibility(R.id.notify_error, View.VISIBLE);
					// The notification is cancelled and the branch returns, so the error layout
					// set above is never posted.
					service.notificationManager.cancel(task.getNotificationId());

					// The task is paused and its item goes to the back of waitingQueue, with no
					// duplicate check, so it can be resumed later.
					DownloadTask removedTask = (DownloadTask) DownloadService.downloadTasks.remove(savepath);
					removedTask.pause();
					
					DownloadItem item = removedTask.getItem();
					if (item != null) {
						DownloadService.waitingQueue.add(item);
					}
					return;
				default:
					break;
				}
				service.notificationManager.notify(task.getNotificationId(), notify);
			}
		}
	}
}
