/*
 * Pushes two started screens onto the ActivityStack instance and checks that finishAll marks both
 * as finishing and leaves the stack empty.
 */
package evtenia.net.mobile.chinamobile.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import evtenia.net.mobile.chinamobile.host.AppHost;
import org.robolectric.RuntimeEnvironment;

/** Exit and log-out close every open screen through the activity stack. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

	@Test
	public void finishAllClosesEveryPushedScreen() throws Exception {
		// Each AppHost starts a plain Activity, giving two distinct screens to push.
		Activity first = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
		Activity second = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
		ActivityStack stack = ActivityStack.getInstance();
		stack.pushActivity(first);
		stack.pushActivity(second);
		assertTrue(stack.containsActivity(second));

		stack.finishAll();

		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
		// After finishAll the stack has no top, and neither screen is still in it.
		assertNull(stack.peekTop());
		assertFalse(stack.containsActivity(first));
	}
}
