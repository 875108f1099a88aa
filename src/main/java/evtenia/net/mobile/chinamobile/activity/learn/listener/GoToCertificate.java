package evtenia.net.mobile.chinamobile.activity.learn.listener;

import android.os.Bundle;

/**
 * A screen whose tabs report their loading state (what -1 with "loadingState" 1, 0 or -1 in the
 * bundle) and which shows a download dialog it can close.
 */
public interface GoToCertificate {
	void onLoadingState(Bundle bundle, int what, int arg);

	void dismissDownloadDialog();
}
