package evtenia.net.mobile.chinamobile.host;

import java.io.IOException;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.util.ReflectionHelpers;

import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.homepage.HomePageActivity;
import evtenia.net.mobile.chinamobile.activity.login.LoginActivity;
import evtenia.net.mobile.chinamobile.activity.login.SplashScreenActivity;
import evtenia.net.mobile.chinamobile.activity.resource.ResourceActivity;
import evtenia.net.mobile.chinamobile.database.DownloadDatabaseHelper;
import evtenia.net.mobile.chinamobile.utils.CourseDownloadManager;
import standin.server.StandInServer;

/**
 * Robolectric with the app's server stand-in: the first test class run in a JVM starts the stand-in on
 * loopback (outside Robolectric's sandbox) and points the app's server setting at it before the app loads.
 */
public class StandInRunner extends RobolectricTestRunner {

	static StandInServer server;

	private static int port;

	/** The phone has no connection (AppHost.network): the stand-in takes none. Each test starts connected. */
	private static boolean offline;

	public StandInRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		synchronized (StandInRunner.class) {
			if (server == null) {
				try {
					server = new StandInServer();
					// the app sends only to its whitelisted host, which build-tools/hosts (surefire argLine) maps to loopback
					port = server.start(0);
					System.setProperty("mls.serverDomain", "training.example:" + port);
					// as Android does, bindService creates the Service and hands its onBind binder to the caller
					System.setProperty("robolectric.bindRealServices", "true");
				} catch (Exception e) {
					throw new InitializationError(e);
				}
			}
		}
	}

	/**
	 * The app's settings class reads the server setting once, when first loaded: a test class run earlier under
	 * Robolectric's own runner, before the stand-in was started, would leave it pointing at the real server.
	 */
	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		// each test talks to the stand-in as shipped: what an earlier test stored or visited is gone
		synchronized (StandInRunner.class) {
			server.stop();
			server = new StandInServer();
			server.start(port);
			offline = false;
		}
		ClassLoader app = sandbox.getRobolectricClassLoader();
		// before the test's application is created: its onCreate takes the database helper
		app.loadClass(StandInRunner.class.getName()).getMethod("freshStart").invoke(null);
		super.beforeTest(sandbox, method, bootstrappedMethod);
		app.loadClass("evtenia.net.mobile.chinamobile.AppConfig")
				.getMethod("setServerDomain", String.class).invoke(null, System.getProperty("mls.serverDomain"));
	}

	/** The phone's connection comes or goes (AppHost.network, from the test's sandbox): the stand-in listens or closes. */
	public static void network(boolean connected) throws IOException {
		synchronized (StandInRunner.class) {
			if (connected && offline) {
				server.start(port);
			} else if (!connected && !offline) {
				server.stop();
			}
			offline = !connected;
		}
	}

	/**
	 * Each test's app starts as a new process would: the app keeps its preferences handles, its one download
	 * manager and its database helper in static fields, which would outlive the application (replaced for every
	 * test) they were taken from.
	 * Runs in the test's sandbox.
	 */
	public static void freshStart() {
		ReflectionHelpers.setStaticField(SplashScreenActivity.class, "prefs", null);
		ReflectionHelpers.setStaticField(LoginActivity.class, "prefs", null);
		ReflectionHelpers.setStaticField(BaseActivity.class, "sharedPrefs", null);
		ReflectionHelpers.setStaticField(HomePageActivity.class, "homePrefs", null);
		ReflectionHelpers.setStaticField(ResourceActivity.class, "prefs", null);
		ReflectionHelpers.setStaticField(CourseDownloadManager.class, "instance", null);
		ReflectionHelpers.setStaticField(CourseDownloadManager.class, "activity", null);
		ReflectionHelpers.setStaticField(DownloadDatabaseHelper.class, "sInstance", null);
	}
}
