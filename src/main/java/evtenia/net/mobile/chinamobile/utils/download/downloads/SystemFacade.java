package evtenia.net.mobile.chinamobile.utils.download.downloads;

/**
 * What the download service asks of the system (the clock, threads, notifications).
 */
interface SystemFacade {
	long currentTimeMillis();

	void startThread(Thread thread);

	void cancelNotification(long id);
}
