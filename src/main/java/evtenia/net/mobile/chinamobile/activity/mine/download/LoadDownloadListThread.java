/*
 * Reloads the downloaded list off the UI thread. It replaces the fragment's downloadInfos with
 * unzipped downloads and taskList with finished courses, calls initDownloadedList, and then sends
 * message 10 so the handler rebinds the adapter on its own thread.
 */
package evtenia.net.mobile.chinamobile.activity.mine.download;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class LoadDownloadListThread extends Thread{
	final DownLoadedFragement.DownLoadedInfoReceiver receiver;

	LoadDownloadListThread(DownLoadedFragement.DownLoadedInfoReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.fragment.downloadInfos.clear();
		receiver.fragment.taskList.clear();			
		receiver.fragment.downloadInfos = receiver.fragment.downloadDao.getUnzippedDownloads();
		LogUtils.logDebug("size::"+receiver.fragment.downloadInfos.size());
		receiver.fragment.taskList = receiver.fragment.downloadDao.getFinishedCourses();
		receiver.fragment.initDownloadedList();
		receiver.fragment.handler.sendEmptyMessage(10);	
	}

}
