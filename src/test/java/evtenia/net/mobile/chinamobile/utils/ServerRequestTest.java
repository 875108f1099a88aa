/*
 * Runs the app's request code against the server that StandInRunner starts. One test logs in with
 * a password that server refuses and expects the login screen's message in a toast and an emptied
 * password field. The other points the static server setting at a port with nothing listening and
 * expects HttpRequest2 to call enterOfflineMode and no other callback; that setting is put back in
 * finally so later tests reach the right server.
 */
package evtenia.net.mobile.chinamobile.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.login.LoginActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** The app's request code (HttpRequest2 and its callbacks) against the server stand-in. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class ServerRequestTest {

	/** A wrong password: code 629 from the server, shown by the login screen as its message, the password cleared. */
	@Test
	public void aRefusedLoginReachesTheLoginScreenAsItsMessage() throws Exception {
		// launch opens the first screen, and follow(8000) returns the one opened after it, which
		// must be the login screen.
		AppHost host = new AppHost();
		host.launch();
		Activity screen = host.follow(8000);
		assertEquals(LoginActivity.class, screen.getClass());
		((EditText) screen.findViewById(R.id.loginNameEdit)).setText("zhangsan");
		EditText password = (EditText) screen.findViewById(R.id.loginpwdEdit);
		password.setText("pass12345");
		screen.findViewById(R.id.loginSubmitBtn).performClick();
		// Settles in steps of 100, at most 100 times, until a toast has appeared, then settles
		// once more before the checks.
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
			host.settle(100);
		}
		host.settle(200);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", password.getText().toString());
	}

	@Test
	public void aClosedPortReachesTheCallbacksOfflinePath() throws Exception {
		int closed;
		// Binding and closing a ServerSocket gives a port with nothing listening, so the
		// connection is refused.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		// The old domain is kept here and restored in finally, whether or not the request fails.
		String domain = AppConfig.serverDomain;
		AppConfig.setServerDomain("training.example:" + closed);
		List<String> calls = new ArrayList<>();
		try {
			HttpRequest2 request = new HttpRequest2(AppConfig.newMainUrl, null);
			request.setBody(new byte[0]);
			// Each callback records its own name, so the test can check exactly which ones ran.
			request.setCallback(new ResponseCallback() {
				public void onSuccess(byte[] data) {
					calls.add("success");
				}

				public void enterOfflineMode() {
					calls.add("offline");
				}

				public void onCancelled() {
					calls.add("cancelled");
				}
			});
			// runAsync is handed a started Activity; a bare one from AppHost is enough.
			Activity screen = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
			request.runAsync(screen);
			// Idles the main looper and also sleeps, up to 100 rounds (about 5 s), until a
			// callback has been recorded.
			for (int i = 0; i < 100 && calls.isEmpty(); i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(50);
			}
		} finally {
			AppConfig.setServerDomain(domain);
		}
		// Only offline: a refused connection gives neither success nor cancelled.
		assertEquals(List.of("offline"), calls);
	}
}
