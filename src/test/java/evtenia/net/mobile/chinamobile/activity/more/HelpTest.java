/*
 * Opens the help guide from the settings screen's help row and checks two ways out of it. A left
 * fling closes the guide only on the last of its three pages, and a tap on the last page's image
 * also closes it. Both tests then check that no other screen is started after the guide closes.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Help (job 40): the settings' help row opens the guide pages; a left swipe past the last page closes it. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class HelpTest {

	@Test
	public void pagesSwipeAndTheLastSwipeCloses() throws Exception {
		AppHost host = new AppHost();
		MoreInfo more = host.start(new Intent(RuntimeEnvironment.getApplication(), MoreInfo.class).putExtra("newInterface", true));
		more.findViewById(R.id.more_info_help).performClick();
		// The screen started by the click, waited for up to 1000 ms, must be the guide.
		Activity help = host.follow(1000);
		assertEquals(HelpActivity.class, help.getClass());
		ViewPager pager = (ViewPager) help.findViewById(R.id.rPager);
		assertEquals(3, pager.getAdapter().getCount());

		HelpActivity guide = (HelpActivity) help;
		// A fling from x 600 to x 100 with velocity -1000 is a leftward swipe. On the first page
		// it must not close the guide.
		guide.onFling(touch(600), touch(100), -1000, 0);
		assertFalse(help.isFinishing());
		// Jumps straight to index 2, the last of the three pages, so the next left fling goes past
		// the end.
		pager.setCurrentItem(2);
		guide.onFling(touch(600), touch(100), -1000, 0);
		assertTrue(help.isFinishing());
		// null means closing the guide started no other screen within 300 ms.
		assertNull(host.follow(300));
	}

	@Test
	public void aTapOnTheLastPageOpenedFromSettingsOnlyClosesTheGuide() throws Exception {
		AppHost host = new AppHost();
		MoreInfo more = host.start(new Intent(RuntimeEnvironment.getApplication(), MoreInfo.class).putExtra("newInterface", true));
		more.findViewById(R.id.more_info_help).performClick();
		Activity help = host.follow(1000);
		ViewPager pager = (ViewPager) help.findViewById(R.id.rPager);
		pager.setCurrentItem(2);
		// Only pages the pager has already built are its children, and only an image with a click
		// listener is tapped, so images that do not react to taps are skipped.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View image = pager.getChildAt(i).findViewById(R.id.help_image);
			if (image.hasOnClickListeners()) {
				image.performClick();
			}
		}
		assertTrue(help.isFinishing());
		assertNull(host.follow(300));
	}

	/**
	 * Builds a move event at the given x, at y 300, with meta state 0 and both times set to now.
	 * The fling checks only need the two positions.
	 */
	private static MotionEvent touch(float x) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 300, 0);
	}
}
