package evtenia.net.mobile.chinamobile.host;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import standin.server.StandInServer;

/**
 * Robolectric with the app's server stand-in: the first test class run in a JVM starts the stand-in on
 * loopback (outside Robolectric's sandbox) and points the app's server setting at it before the app loads.
 */
public class StandInRunner extends RobolectricTestRunner {

	static StandInServer server;

	public StandInRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		synchronized (StandInRunner.class) {
			if (server == null) {
				try {
					server = new StandInServer();
					// the app sends only to its whitelisted host, which build-tools/hosts (surefire argLine) maps to loopback
					System.setProperty("mls.serverDomain", "training.example:" + server.start(0));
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
		super.beforeTest(sandbox, method, bootstrappedMethod);
		sandbox.getRobolectricClassLoader().loadClass("evtenia.net.mobile.chinamobile.AppConfig")
				.getMethod("setServerDomain", String.class).invoke(null, System.getProperty("mls.serverDomain"));
	}
}
