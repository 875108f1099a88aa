package evtenia.net.mobile.chinamobile.activity.mine.download;

import android.os.Handler;
import android.os.Message;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

/**
 * Applies the reloaded downloaded list to the fragment on the thread whose looper created this
 * handler.
 */
class DownloadProgressHandler extends Handler{
	final DownLoadedFragement fragment;

	DownloadProgressHandler(final DownLoadedFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Message 10 is sent by LoadDownloadListThread after it has reloaded the data. A new
		// adapter is built around the current swipe width and callbacks when none exists yet.
		case 10:
			LogUtils.logDebug("QUERY_DOWNLOAD_PROGRESS" + fragment.downloadInfos.size());
			if (fragment.adapter == null) {
				fragment.adapter = new DownloadedListAdapter(fragment.hostActivity,
						fragment.listView.getRightViewWidth(), this.fragment.activityCallback, fragment);
				fragment.listView.setAdapter(fragment.adapter);
				fragment.adapter.setItems(fragment.downloadInfos);
			} else {
				fragment.adapter.setItems(fragment.downloadInfos);
			}

			break;
		default:
			break;
		}
	}

}
