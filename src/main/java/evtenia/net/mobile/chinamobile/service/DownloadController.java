package evtenia.net.mobile.chinamobile.service;

import evtenia.net.mobile.chinamobile.model.download.DownloadItem;

/**
 * Keeps DownloadService's queues moving while the service runs: when the network is up and fewer
 * than two downloads are running, the next waiting item moves to the active queue.
 */
class DownloadController implements Runnable {

	final DownloadService service;
	volatile boolean stopped;
	private Thread thread;

	DownloadController(DownloadService service) {
		this.service = service;
	}

	void start() {
		stopped = false;
		thread = new Thread(this, "DownloadController");
		thread.setDaemon(true);
		thread.start();
	}

	void stop() {
		stopped = true;
		if (thread != null) {
			thread.interrupt();
		}
	}

	@Override
	public void run() {
		while (!stopped) {
			if (PhoneNetReceiver.networkAvailable
					&& DownloadService.downloadTasks.size() + DownloadService.activeQueue.size() < 2) {
				DownloadItem item = DownloadService.waitingQueue.poll();
				if (item != null) {
					DownloadService.activeQueue.add(item);
				}
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
