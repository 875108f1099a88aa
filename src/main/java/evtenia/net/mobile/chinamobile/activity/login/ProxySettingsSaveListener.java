/*
 * Saves the server and proxy settings dialog for LoginActivity. On click it reads five text fields
 * and two spinners and writes them to LoginActivity.prefs. It copies the proxy values into the
 * static ProxySettings fields and the network flag into AppConfig, then commits, clears the
 * activity's loginRequester and cancels the dialog. The static fields change at once for the
 * running process, and the preferences hold the same values on disk.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;
import evtenia.net.mobile.chinamobile.utils.ProxySettings;

class ProxySettingsSaveListener implements View.OnClickListener {

	final LoginActivity activity;
	final EditText ipField;
	final EditText proxyIpField;
	final EditText proxyPortField;
	final EditText proxyNameField;
	final EditText proxyPwdField;
	final Spinner proxyApplySpinner;
	final Spinner versionSpinner;
	final CustomDialog dialog;

	ProxySettingsSaveListener(LoginActivity activity, EditText ipField,
			EditText proxyIpField, EditText proxyPortField,
			EditText proxyNameField, EditText proxyPwdField,
			Spinner proxyApplySpinner, Spinner versionSpinner, CustomDialog dialog) {
		super();
		this.activity = activity;
		this.ipField = ipField;
		this.proxyIpField = proxyIpField;
		this.proxyPortField = proxyPortField;
		this.proxyNameField = proxyNameField;
		this.proxyPwdField = proxyPwdField;
		this.proxyApplySpinner = proxyApplySpinner;
		this.versionSpinner = versionSpinner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Each value is the field's current text, so an empty field is saved as an empty string.
		String editingIp = ipField.getText().toString();
		String editingProxyIp = proxyIpField.getText().toString();
		String editingProxyPort = proxyPortField.getText().toString();
		String editingProxyName = proxyNameField.getText().toString();
		String editingProxyPwd = proxyPwdField.getText().toString();

		// LoginActivity.prefs must already be loaded, because it is not opened here.
		SharedPreferences.Editor editor_theme = LoginActivity.prefs.edit();
		// The IP text is stored only in preferences; unlike the proxy values, it is not copied
		// into a static field here.
		editor_theme.putString("IP", editingIp);
		if (editingProxyIp != null) {
			editor_theme.putString("proxyIP", editingProxyIp);
			ProxySettings.host = editingProxyIp;
		}

		if (editingProxyPort != null) {
			editor_theme.putString("proxyPORT", editingProxyPort);
			// A non-numeric port is still saved as text, but ProxySettings.port keeps its old
			// value.
			try {
				ProxySettings.port = Integer.valueOf(editingProxyPort);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (editingProxyName != null) {
			editor_theme.putString("proxyNAME", editingProxyName);
			ProxySettings.username = editingProxyName;
		}

		if (editingProxyPwd != null) {
			editor_theme.putString("proxyPWD", editingProxyPwd);
			ProxySettings.password = editingProxyPwd;
		}

		// Position 0 of the proxy spinner turns the proxy off and any other position turns it on.
		// The flag is stored under proxyAPPLY and mirrored in ProxySettings.enabled.
		if (proxyApplySpinner.getSelectedItemPosition() == 0) {
			editor_theme.putBoolean("proxyAPPLY", false);
			ProxySettings.enabled = false;
		} else {
			editor_theme.putBoolean("proxyAPPLY", true);
			ProxySettings.enabled = true;
		}

		// The version spinner yields only changeVer 1 or 2. It is kept on the activity and in
		// preferences, and it sets AppConfig.isNetworkEnabled true for 1 and false for 2.
		if (versionSpinner.getSelectedItemPosition() == 0) {
			activity.changeVer = 1;
			editor_theme.putInt("changeVer", activity.changeVer);
			AppConfig.isNetworkEnabled = true;
		} else {
			activity.changeVer = 2;
			editor_theme.putInt("changeVer", activity.changeVer);
			AppConfig.isNetworkEnabled = false;
		}
		AppConfig.setServerDomain(AppConfig.serverDomain);

		// commit writes synchronously, so the settings are stored before the requester is cleared
		// and the dialog closes.
		editor_theme.commit();
		activity.loginRequester.clear();
		dialog.cancel();
		NBSEventTraceEngine.onClickEventExit();
	}

}
