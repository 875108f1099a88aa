package evtenia.net.mobile.chinamobile.host;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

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
}
