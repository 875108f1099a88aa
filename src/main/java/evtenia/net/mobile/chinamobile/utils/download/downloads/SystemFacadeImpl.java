/*
 * Backs SystemFacade with the wall clock, Thread.start and the system notification manager.
 */
package evtenia.net.mobile.chinamobile.utils.download.downloads;

import android.app.NotificationManager;
import android.content.Context;

class SystemFacadeImpl implements SystemFacade {

	private final NotificationManager notificationManager;

	SystemFacadeImpl(Context context) {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	@Override
	public void startThread(Thread thread) {
		thread.start();
	}

	@Override
	public void cancelNotification(long id) {
		// Notification ids are ints, so the long download id is narrowed by the cast.
		notificationManager.cancel((int) id);
	}
}
