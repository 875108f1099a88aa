/*
 * Proxy settings screen built from R.xml.proxypreference, with host, port, user name, password and
 * an on/off checkbox. onPreferenceChange only records the edited values in fields. When Back is
 * pressed they are written both to the private data preferences file and to the static
 * ProxySettings fields, then the screen closes. Settings not touched during this visit keep the
 * values they held before.
 */
package evtenia.net.mobile.chinamobile.activity.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.ProxySettings;

/**
 * 代理配置界面
 */
public class ProxyPreferenceActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {
	private EditTextPreference ipPreference = null;
	private EditTextPreference portPreference = null;
	private EditTextPreference namePreference = null;
	private EditTextPreference pwdPreference = null;
	private CheckBoxPreference applyPreference = null;

	private String ipKey = null;
	private String portKey = null;
	private String nameKey = null;
	private String pwdKey = null;
	private String applyKey = null;

	/**
	 * Pending edits; null means the setting was not changed during this visit and is left alone on
	 * Back.
	 */
	private String ipValue = null;
	private String nameValue = null;
	private String portValue = null;
	private String pwdValue = null;
	/**
	 * A boolean has no unset state, so the checkbox value is paired with applyChanged.
	 */
	private boolean applyValue = false;
	private boolean applyChanged = false; // 是否开启代理状态是否改变

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addPreferencesFromResource(R.xml.proxypreference);

		this.ipKey = this.getResources().getString(R.string.proxy_ip_key);
		this.portKey = this.getResources().getString(R.string.proxy_port_key);
		this.nameKey = this.getResources().getString(R.string.proxy_name_key);
		this.pwdKey = this.getResources().getString(R.string.proxy_pwd_key);
		this.applyKey = this.getResources().getString(R.string.apply_proxy);

		this.ipPreference = (EditTextPreference) this
				.findPreference(this.ipKey);
		this.portPreference = (EditTextPreference) this
				.findPreference(this.portKey);
		this.namePreference = (EditTextPreference) this
				.findPreference(this.nameKey);
		this.pwdPreference = (EditTextPreference) this
				.findPreference(this.pwdKey);
		this.applyPreference = (CheckBoxPreference) this
				.findPreference(this.applyKey);

		this.bindPreferences();
	}

	private void bindPreferences() {
		this.ipPreference.setOnPreferenceChangeListener(this);
		this.portPreference.setOnPreferenceChangeListener(this);
		this.namePreference.setOnPreferenceChangeListener(this);
		this.pwdPreference.setOnPreferenceChangeListener(this);
		this.applyPreference.setOnPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Returning true below lets the framework also save each new value to the preference's own
		// storage; a key matching none of the five is ignored.
		if (preference.getKey().equals(this.ipKey)) {
			this.ipValue = newValue.toString();
		} else if (preference.getKey().equals(this.portKey)) {
			this.portValue = newValue.toString();

		} else if (preference.getKey().equals(this.nameKey)) {
			this.nameValue = newValue.toString();

		} else if (preference.getKey().equals(this.pwdKey)) {
			this.pwdValue = newValue.toString();

		} else if (preference.getKey().equals(this.applyKey)) {
			this.applyValue = (Boolean) newValue;
			this.applyChanged = true;

		}
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if ((event.getAction() == KeyEvent.ACTION_DOWN)
					&& (event.getRepeatCount() == 0)) {
				// This is the same "data" file that
				// BaseActivity.getOfflineLogin reads.
				SharedPreferences sharedPrefs = this.getSharedPreferences(
						"data", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPrefs.edit();

				// Each value goes to the file and to ProxySettings together, so the live settings
				// match what is stored.
				if (ipValue != null) {
					editor.putString("proxyIP", ipValue);
					ProxySettings.host = ipValue;
				}

				if (portValue != null) {
					// An empty or non-numeric port is ignored, so the stored port and
					// ProxySettings.port stay as they were.
					try {
						ProxySettings.port = Integer.parseInt(portValue);
						// For "8080", ProxySettings gets the int 8080 and the file gets the
						// string; the string is stored only after parsing succeeds.
						editor.putString("proxyPORT", portValue);
					} catch (NumberFormatException e) {
						// keep the previous port
					}
				}
				if (nameValue != null) {
					editor.putString("proxyNAME", nameValue);
					ProxySettings.username = nameValue;

				}
				if (pwdValue != null) {
					editor.putString("proxyPWD", pwdValue);
					ProxySettings.password = pwdValue;

				}
				// Unticking and then reticking the checkbox still counts as a change and rewrites
				// the same value.
				if (applyChanged) {
					editor.putBoolean("proxyAPPLY", applyValue);
					ProxySettings.enabled = applyValue;
					applyChanged=false;
				}
				// commit writes synchronously, so the file is updated before the screen finishes.
				editor.commit();

				this.finish();
			}
			return true;
		}

		return super.dispatchKeyEvent(event);
	}
}
