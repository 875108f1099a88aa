/*
 * Drives a real PullToRefreshLayout, inflated from the zone layout into an activity that AppHost
 * starts, with synthetic vertical drags. A listener records "refresh" and "load" in one shared
 * list. The test checks four things in order: a short pull fires nothing, a long pull down fires
 * refresh and leaves the layout REFRESHING, refreshFinish plus waiting returns it to INIT, and a
 * pull up then fires load and leaves it LOADING. Each step starts from the list and state the step
 * before left.
 */
package evtenia.net.mobile.chinamobile.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.host.AppHost;

/** The zone and footprint lists: pulling down refreshes, pulling up loads the next page. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {

	/**
	 * Sends one whole gesture sharing downTime t: a DOWN at fromY, ten evenly spaced MOVEs 10 ms
	 * apart, then an UP at toY 200 ms after the DOWN, all at x 100; drag(layout, 100, 700) moves
	 * through 160, 220, …, 700.
	 */
	private static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// (toY - fromY) * i is a float before the division by 10, so no step is truncated to a
			// whole pixel.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void pullDownRefreshesAndPullUpLoadsMore() throws Exception {
		Activity activity = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
		activity.setContentView(R.layout.activity_new_specail_area_layout);
		final PullToRefreshLayout layout = (PullToRefreshLayout) activity.findViewById(R.id.new_specail_area_pull_view);
		final List<String> calls = new ArrayList<String>();
		layout.setOnRefreshListener(new PullToRefreshLayout.PullRefreshCallback() {
			@Override
			public void onRefresh(PullToRefreshLayout view) {
				calls.add("refresh");
			}

			@Override
			public void onLoadMore(PullToRefreshLayout view) {
				calls.add("load");
			}

			@Override
			public void onStateChanged(int state) {
			}
		});
		// Runs the main looper's pending tasks so work queued while inflating is done before the
		// first drag.
		Shadows.shadowOf(Looper.getMainLooper()).idle();

		// A 10 px pull down is too short to trigger anything.
		drag(layout, 100, 110);
		assertEquals("a short pull does nothing", 0, calls.size());

		// A 600 px pull down.
		drag(layout, 100, 700);
		assertEquals("[refresh]", calls.toString());
		assertEquals(PullToRefreshLayout.REFRESHING, layout.state);
		layout.refreshFinish(PullToRefreshLayout.SUCCEED);
		// Advances the paused main looper by three seconds so delayed work queued after
		// refreshFinish has run before the state is read.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		assertEquals(PullToRefreshLayout.INIT, layout.state);

		// A 600 px pull upward; calls still holds the earlier "refresh", hence two entries.
		drag(layout, 700, 100);
		assertEquals("[refresh, load]", calls.toString());
		assertEquals(PullToRefreshLayout.LOADING, layout.state);
	}
}
