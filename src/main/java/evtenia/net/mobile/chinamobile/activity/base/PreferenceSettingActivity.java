/*
 * Settings screen built from R.xml.preferences that records edits to two preferences and opens
 * ProxyPreferenceActivity when the proxy entry is clicked. Changed values are kept in fields, and
 * Back hands them to the caller through setResult with code 1 and the extras surl and cver.
 */
package evtenia.net.mobile.chinamobile.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

import evtenia.net.mobile.chinamobile.R;

public class PreferenceSettingActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener,Preference.OnPreferenceClickListener {
	private EditTextPreference editPreference = null;
	private ListPreference listPreference = null;
	private Preference proxyPreference = null;
	private String editKey = null;
	private String listKey = null;
	private String proxyKey = null;
	private String serverUrl = null;
	private String pendingValue = null;
	private String clientVersion = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.addPreferencesFromResource(R.xml.preferences);

		// Keys come from string resources and must match the keys in preferences.xml; otherwise
		// findPreference returns null and bindPreferences throws.
		this.editKey = this.getResources().getString(R.string.cbp_key);
		this.listKey = this.getResources().getString(R.string.lp_key);
		this.proxyKey = this.getResources().getString(R.string.proxy_key);

		this.editPreference = (EditTextPreference) this
				.findPreference(this.editKey);
		this.listPreference = (ListPreference) this
				.findPreference(this.listKey);
		this.proxyPreference = (Preference) this
				.findPreference(this.proxyKey);

		this.bindPreferences();
	}

	private void bindPreferences() {
		this.proxyPreference.setOnPreferenceClickListener(this);
		
		this.editPreference.setOnPreferenceChangeListener(this);
		this.listPreference.setOnPreferenceChangeListener(this);
		this.proxyPreference.setOnPreferenceClickListener(this);
	}

	/**
	 * Returning true accepts every change, so the framework also saves it; the new value is copied
	 * into serverUrl or clientVersion according to the key.
	 */
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference.getKey().equals(this.editKey)) {
			this.serverUrl = newValue.toString();
		} else if (preference.getKey().equals(this.listKey)) {
			this.clientVersion = newValue.toString();
		}
		
		return true;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if(preference.getKey().equals(this.proxyKey)){
			Intent intent=new Intent();
			intent.setClass(this, ProxyPreferenceActivity.class);
			startActivity(intent);
		}
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if ((event.getAction() == KeyEvent.ACTION_DOWN)
					&& (event.getRepeatCount() == 0)) {
				// A result is set only when some value was captured; otherwise the caller gets the
				// default RESULT_CANCELED with no data. A value that was never edited goes out as
				// a null extra.
				if (this.serverUrl != null || this.pendingValue != null
						|| this.clientVersion != null) {
					Intent data = new Intent();

					data.putExtra("surl", this.serverUrl);
					data.putExtra("cver", this.clientVersion);
					this.setResult(1, data);
				}

				this.finish();
			}
			return true;
		}

		return super.dispatchKeyEvent(event);
	}
}
