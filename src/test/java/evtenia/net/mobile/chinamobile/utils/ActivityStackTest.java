package evtenia.net.mobile.chinamobile.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Exit and log-out close every open screen through the activity stack. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

	@Test
	public void finishAllClosesEveryPushedScreen() {
		Activity first = Robolectric.buildActivity(Activity.class).create().get();
		Activity second = Robolectric.buildActivity(Activity.class).create().get();
		ActivityStack stack = ActivityStack.getInstance();
		stack.pushActivity(first);
		stack.pushActivity(second);
		assertTrue(stack.containsActivity(second));

		stack.finishAll();

		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
		assertNull(stack.peekTop());
		assertFalse(stack.containsActivity(first));
	}
}
