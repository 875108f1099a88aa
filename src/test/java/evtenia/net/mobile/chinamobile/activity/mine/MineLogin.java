package evtenia.net.mobile.chinamobile.activity.mine;

import android.app.Activity;
import android.widget.EditText;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.host.AppHost;

/** The Mine tab's jobs start logged in: the user types name and password on the login screen. */
public final class MineLogin {

	private MineLogin() {
	}

	/** Starts the app, logs in and returns the main screen the login opens. */
	public static Activity login(AppHost host, String name, String password) throws Exception {
		AppConfig.setServerDomain(System.getProperty("mls.serverDomain"));
		host.launch();
		Activity login = host.follow(8000);
		((EditText) login.findViewById(R.id.loginNameEdit)).setText(name);
		((EditText) login.findViewById(R.id.loginpwdEdit)).setText(password);
		login.findViewById(R.id.loginSubmitBtn).performClick();
		return host.follow(8000);
	}
}
