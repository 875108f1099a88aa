/*
 * Reacts to the Wi-Fi download switch in MoreInfo. Turning it on opens the confirmation dialog,
 * and turning it off updates downloads and stores "1" under infoWifiDownloadKey.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import evtenia.net.mobile.chinamobile.CacheKeys;

class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MoreInfo moreInfo;

	SwitchCheckListener(MoreInfo moreInfo) {
		this.moreInfo = moreInfo;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			moreInfo.showWifiDialog();
		} else { // 如果是关闭的
			moreInfo.handleDownloadsChanged();
			SharedPreferences.Editor editor = MoreInfo.preferences.edit();
			editor.putString(CacheKeys.infoWifiDownloadKey, "1");
			// commit writes synchronously, so the value is saved before this method returns.
			editor.commit();
		}
	}
}
