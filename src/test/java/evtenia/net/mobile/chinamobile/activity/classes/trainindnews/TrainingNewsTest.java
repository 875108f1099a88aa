/*
 * Starts the training news screen, checks that the three tab labels show and that the pager has
 * three pages, then moves to the third page. It then checks that page's fragment, that the tab
 * markers under the labels have changed and that the picked label's colour is green. The marker
 * and colour checks depend on the page change reaching the tab row, which is why the host settles
 * first.
 */
package evtenia.net.mobile.chinamobile.activity.classes.trainindnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Training news (started by the host): three tabs, unfinished, completed and expired; a tab picked is marked. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class TrainingNewsTest {

	@Test
	public void theExpiredTabIsMarkedWhenPicked() throws Exception {
		TrainingNewsActivity screen = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), TrainingNewsActivity.class));
		String shown = AppHost.describe(screen);
		assertTrue(shown, shown.contains("未完成") && shown.contains("已完成") && shown.contains("已过期"));
		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager_vp);
		assertEquals(3, pager.getAdapter().getCount());

		// Index 2 is the third page; settle(300) lets the page change be handled before the tab
		// marks are read.
		pager.setCurrentItem(2);
		new AppHost().settle(300);
		// For a pager of fragments, instantiateItem gives the fragment at position 2, and it must
		// be the expired page.
		assertTrue(pager.getAdapter().instantiateItem(pager, 2) instanceof ExpiredFragment);
		// The picked tab's marker is VISIBLE, and the first tab's marker is INVISIBLE rather than
		// GONE.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.expired_view).getVisibility());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.unfinished_view).getVisibility());
		assertEquals(screen.getResources().getColor(R.color.main_color_green),
				((TextView) screen.findViewById(R.id.expired_textview)).getCurrentTextColor());
	}
}
