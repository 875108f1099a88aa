/*
 * Decides whether the home page calls requestYoukeState. When the cache is not dirty it calls it.
 * When the cache is dirty it clears the flag and calls it only if the stored likes update time is
 * at least one day old.
 */
package evtenia.net.mobile.chinamobile.activity.homepage;

import java.util.Date;

import evtenia.net.mobile.chinamobile.CacheKeys;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

class RefreshTimeRunnable implements Runnable {
	final HomePageActivity activity;

	RefreshTimeRunnable(HomePageActivity homePageActivity) {
		activity = homePageActivity;
	}

	@Override
	public void run() {
		if (activity.cacheDirty) {
			activity.cacheDirty = false;
			// The preference key is the user id followed by the likes time key, and the value is
			// read back as epoch milliseconds in a string.
			activity.likeUpdateTime = HomePageActivity.homePrefs
					.getString(activity.userId
							+ CacheKeys.homeLikesTimeKey, "");
			if (!CommonUtils.isBlank(activity.likeUpdateTime)) {
				activity.timeDifference = DateUtils.getDaysBetween(
						new Date(System.currentTimeMillis()),
						new Date(Long
								.valueOf(activity.likeUpdateTime)));
				LogUtils.logDebug("timeDifference:"
						+ activity.timeDifference);
			}
			// When no time is stored, timeDifference keeps whatever value it held before, and that
			// value decides alone.
			if (activity.timeDifference >= 1) {
				activity.requestYoukeState();
			}
		} else {
			activity.requestYoukeState();
		}
	}
}
