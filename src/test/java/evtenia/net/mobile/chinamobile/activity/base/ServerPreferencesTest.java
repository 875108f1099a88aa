/*
 * Checks under Robolectric that values typed on the preference screens reach the login. The server
 * address is entered on PreferenceSettingActivity, and a proxy host and port on
 * ProxyPreferenceActivity, opened from it. After a relaunch, the login must have loaded both into
 * AppConfig and ProxySettings and still log in. The finally block restores the global server
 * domain and proxy fields, which outlive the test.
 */
package evtenia.net.mobile.chinamobile.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.activity.login.LoginActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.utils.ProxySettings;

/** Server and proxy preferences: the server address and the proxy set on these screens are what login then uses. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class, qualifiers = "w360dp-h640dp")
public class ServerPreferencesTest {

	/** Taps the screen's row at that position. */
	@SuppressWarnings("deprecation")
	private static void tap(PreferenceActivity screen, int position) {
		ListView rows = screen.getListView();
		// The adapter builds a fresh view for the row; the position is passed as both position and
		// id.
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
	}

	/** Taps the row, types the value into its dialog and presses OK. */
	@SuppressWarnings("deprecation")
	private static void enter(PreferenceActivity screen, int position, int key, String value) {
		tap(screen, position);
		// The key resource names the preference, so this finds the same preference whose dialog
		// the tap just opened.
		EditTextPreference preference = (EditTextPreference) screen.findPreference(screen.getString(key));
		preference.getEditText().setText(value);
		((AlertDialog) preference.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the OK click posted before the next step reads
		// state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void back(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void serverAndProxyReachLogin() throws Exception {
		String standIn = System.getProperty("mls.serverDomain");
		AppHost host = new AppHost();
		try {
			// Starts from an unreachable domain, so the later login can only succeed if it reads
			// the address typed here.
			AppConfig.setServerDomain("nowhere.example");
			PreferenceSettingActivity settings = host.start(new Intent(RuntimeEnvironment.getApplication(), PreferenceSettingActivity.class));
			enter(settings, 0, R.string.cbp_key, standIn);

			tap(settings, 2);
			Activity proxy = host.follow(1000);
			assertEquals(ProxyPreferenceActivity.class, proxy.getClass());
			enter((PreferenceActivity) proxy, 1, R.string.proxy_ip_key, "proxy.example");
			enter((PreferenceActivity) proxy, 2, R.string.proxy_port_key, "3128");
			back(proxy);
			assertTrue(proxy.isFinishing());

			back(settings);
			// Result code 1 is Activity.RESULT_FIRST_USER; the new address comes back in the surl
			// extra.
			assertEquals(1, shadowOf(settings).getResultCode());
			assertEquals(standIn, shadowOf(settings).getResultIntent().getStringExtra("surl"));

			// the app is started again: login reads them when it opens
			ProxySettings.host = null;
			// Resetting the proxy fields makes the asserts below prove that the relaunch set them
			// again.
			ProxySettings.port = 8080;
			host.launch();
			assertEquals(LoginActivity.class, host.follow(8000).getClass());
			assertEquals(standIn, AppConfig.serverDomain);
			assertEquals("proxy.example", ProxySettings.host);
			assertEquals(3128, ProxySettings.port);

			// the login screen's 设置 dialog, saved as it shows (no proxy), leaves a log-in that works
			Activity login = host.current();
			AppHost.tap(login.findViewById(R.id.setBtn));
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Settling lets the dialog fill its controls before the spinner is read; submitting it
			// with no proxy must still leave a working login.
			host.settle(200);
			assertEquals("不使用代理", ((Spinner) dialog.findViewById(R.id.proxy_spinner)).getSelectedItem());
			AppHost.tap(dialog.findViewById(R.id.submit_btn));
			((EditText) login.findViewById(R.id.loginNameEdit)).setText("zhangsan");
			((EditText) login.findViewById(R.id.loginpwdEdit)).setText("pass1234");
			login.findViewById(R.id.loginSubmitBtn).performClick();
			assertEquals(MainActivity.class, host.follow(8000).getClass());
		} finally {
			ProxySettings.host = null;
			ProxySettings.port = 8080;
			AppConfig.setServerDomain(standIn);
		}
	}
}
