/*
 * Copies a switch's state into AppConfig.isPushEnabled and into the shared preferences held
 * statically by MoreInfo, committing on every toggle.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.CacheKeys;

/**
 * Saves the Wi-Fi-only play setting whenever the switch is toggled.
 */
class MoreCheckedListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    /**
     * Held but not read in onCheckedChanged; the preferences come from the static
     * MoreInfo.preferences instead.
     */
    final MoreInfo info;

    MoreCheckedListener(MoreInfo moreInfo)
    {
        info = moreInfo;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        SharedPreferences.Editor editor = MoreInfo.preferences.edit();
        // The mapping is inverted: checked stores "0" and unchecked stores "1", while
        // isPushEnabled follows isChecked directly. Code reading infoWifiPlayKey must use the same
        // mapping.
        if(isChecked)
        {
            AppConfig.isPushEnabled = true;
            editor.putString(CacheKeys.infoWifiPlayKey, "0");
        } else
        {
            AppConfig.isPushEnabled = false;
            editor.putString(CacheKeys.infoWifiPlayKey, "1");
        }
        // commit writes synchronously before returning. Its boolean result is ignored, so a failed
        // write goes unnoticed while AppConfig keeps the new value.
        editor.commit();
    }
}
